/*
 * Builds the tabs of a fragment pager from three things that subclasses supply: icon resources,
 * title string resources and a preference key for the stored selected tab. The tab count follows
 * the icon list, and titles are read from the title list at the same position, so the two lists
 * must line up. getTabView inflates a custom tab, gives its icon a selected and an unselected
 * color derived from the theme, and marks it selected when its position matches the stored index.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.util.IconTinter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.cloud.player.ui2.SdkVersionUtils;
import com.pelnetor.melocloud.free.R;

import java.util.List;
import java.util.Locale;

public abstract class BaseTabsAdapter extends CachedFragmentAdapter {
    public BaseTabsAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    /**
     * Preference key under which getTabView reads the index of the selected tab.
     */
    abstract public String getSelectedTabKey();
    abstract public List<Integer> getTabIcons();
    abstract public List<Integer> getTabTitles();

    @Override
    public int getCount() {
        return getTabIcons().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles appear only when the showHints setting is on, upper-cased in the default locale;
        // otherwise every tab gets an empty title.
        return Settings.getInstance().showHints ? context.getString(getTabTitles().get(position))
            .toUpperCase(Locale.getDefault()) : "";
    }

    @TargetApi(21)
    public final View getTabView(int position) {
        // Get custom tab layout
        View customTabView = LayoutInflater.from(context)
            .inflate(R.layout.layout_custom_tab, null);
        ImageView tabIcon = (ImageView) customTabView.findViewById(R.id.tab_icon);

        // Change tab icon color based on background
        if (SdkVersionUtils.isLollipopOrLater()) {
            int backgroundColor = e_2.a(context);
            boolean isLightBg = ColorUtils.isLightColor(backgroundColor);
            int textColor = ColorUtils.getThemeTextColor(context, isLightBg);
            int unselectedTextColor = ColorUtils.withScrimAlpha(textColor);

            int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
            };
            int[] colors = new int[]{
                textColor,
                unselectedTextColor
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            tabIcon.setImageTintList(colorStateList);
        }

        // Get selected & unselected tab icons color
        int backgroundColor = e_2.a(context);
        boolean isBackgroundLight = ColorUtils.isLightColor(backgroundColor);
        int textColor = ColorUtils.getThemeTextColor(context, isBackgroundLight);
        int unselectedTextColor = ColorUtils.withScrimAlpha(textColor);
        // Two tinted copies of the same icon resource are built, one per color, and combined in a
        // StateListDrawable so the icon follows the view's selected state.
        IconTinter selectedTinter = IconTinter.with(context)
            .setIcon(getTabIcons().get(position));
        selectedTinter.color = textColor;
        Drawable selectedTabIcon = selectedTinter.build().getDrawable();
        IconTinter unselectedTinter = IconTinter.with(context)
            .setIcon(getTabIcons().get(position));
        unselectedTinter.color = unselectedTextColor;
        Drawable unselectedTabIcon = unselectedTinter.build().getDrawable();
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_selected}, selectedTabIcon);
        // The empty state set matches any state, so it is added after the selected entry, or it
        // would always win.
        states.addState(new int[] { }, unselectedTabIcon);

        tabIcon.setImageDrawable(states);

        // Index 1 is passed as the default for the stored selected tab.
        int selectedIndex = PreferenceStore.getInt2(getSelectedTabKey(), 1);
        // Set tab icon selected
        if (position == selectedIndex) {
            tabIcon.setSelected(true);
        }

        return customTabView;
    }
}
