// Stand-in for the bottomsheet-commons MenuSheetView (the app's fork): a menu shown as a list.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A title (hidden once a header view is added), an optional header and one icon + title row per
 * visible menu item. A tapped row is passed to the listener; the listener dismisses the sheet.
 */
public class a_2 extends LinearLayout {

    /** Layout of the menu. */
    public enum b_2 { LIST }

    /** Called with the tapped menu item. */
    public interface c_2 {
        boolean a(MenuItem item);
    }

    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] UNCHECKED = {};

    private final c_2 listener;
    private final TextView titleView;
    private final FrameLayout headerContainer;
    private final ListView listView;
    private final Menu menu;
    private final List<MenuItem> items = new ArrayList<>();
    private ColorStateList iconTintList;

    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getItemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinimumHeight(dp(48));
                row.setPadding(dp(16), 0, dp(16), 0);
                ImageView icon = new ImageView(getContext());
                LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
                iconParams.rightMargin = dp(32);
                row.addView(icon, iconParams);
                TextView title = new TextView(getContext());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            MenuItem item = items.get(position);
            ImageView icon = (ImageView) row.getChildAt(0);
            icon.setImageDrawable(item.getIcon());
            if (iconTintList != null) {
                icon.setColorFilter(iconTintList.getColorForState(item.isChecked() ? CHECKED : UNCHECKED,
                        iconTintList.getDefaultColor()));
            } else {
                icon.clearColorFilter();
            }
            ((TextView) row.getChildAt(1)).setText(item.getTitle());
            row.setEnabled(item.isEnabled());
            return row;
        }
    };

    public a_2(Context context, b_2 menuType, CharSequence title, c_2 listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        TypedArray background = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        setBackgroundColor(background.getColor(0, 0xFFFFFFFF));
        background.recycle();

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(dp(16), dp(16), dp(16), dp(8));
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        headerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(rows);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (a_2.this.listener != null) {
                    a_2.this.listener.a(items.get(position));
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        menu = new PopupMenu(context, this).getMenu();
    }

    /** Inflates the menu resource into the list. */
    public void a(int menuRes) {
        // Only visible top-level items become rows. The library's MenuSheetView also puts
        // separators between item groups and lists each submenu's items under a submenu header.
        new MenuInflater(getContext()).inflate(menuRes, menu);
        items.clear();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
            }
        }
        rows.notifyDataSetChanged();
    }

    /** Shows the view above the list in place of the title. */
    public void a(View header) {
        headerContainer.removeAllViews();
        headerContainer.addView(header);
        titleView.setVisibility(GONE);
    }

    /** Icon colours by the items' checked state. */
    public void setItemIconTintList(ColorStateList tintList) {
        iconTintList = tintList;
        rows.notifyDataSetChanged();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return listView.canScrollVertically(direction);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
