/*
 * Binds a directory-list row's views and click handlers onto DirectoryAdapter.FileViewHolder, and
 * undoes that binding. The constructor fills the holder's four view fields from the inflated row.
 * It also sends menu-button taps and whole-row taps to the holder's handlers. unbind clears those
 * fields and detaches both listeners, and it may run only once.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class DirectoryAdapter$FileViewHolder_ViewBinding implements Unbinder {
    private DirectoryAdapter.FileViewHolder target;
    /**
     * Kept so unbind can remove the row listener, because the holder has no field for the row
     * root.
     */
    private View menuButtonView;
    private View rootLayoutView;

    public DirectoryAdapter$FileViewHolder_ViewBinding(final DirectoryAdapter.FileViewHolder target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the layout lacks the id or the view has another type, and
        // the error quotes the given field text.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_file_image, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_file_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.item_file_subtitle, "field 'tvSubtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onMenuButtonClicked'");
        target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
        menuButtonView = view;
        // The debouncing listener drops repeated taps that arrive before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.folder_root_layout, "method 'onItemClicked'");
        rootLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DirectoryAdapter.FileViewHolder target = this.target;
        // The first unbind nulls target, so a second unbind fails here and never touches the
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.ibMenu = null;

        menuButtonView.setOnClickListener(null);
        menuButtonView = null;
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
    }
}
