/*
 * Connects a PlaylistItemViewHolder to its row view. The constructor looks up each required child,
 * assigns it to the holder's fields, and routes clicks on the menu button and the row root to the
 * holder's handlers. unbind reverses this once, dropping the views and listeners so the holder no
 * longer refers to the row.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.melocloud.free.R;

public class PlaylistsAdapter$PlaylistItemViewHolder_ViewBinding implements Unbinder
{
    private PlaylistsAdapter.PlaylistItemViewHolder target;
    private View ibMenuView;
    private View trackRootView;

    /**
     * Each lookup throws an exception naming the field when its id is missing from the row, so the
     * layout must contain every bound id, including the root layout.
     */
    public PlaylistsAdapter$PlaylistItemViewHolder_ViewBinding(final PlaylistsAdapter.PlaylistItemViewHolder target,
                                                               final View source) {
        this.target = target;

        target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'",
                PlaylistImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'",
                TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'",
                TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onMenuButtonClicked'");
        target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'",
                ImageButton.class);
        // Kept so that unbind can remove the listener later.
        ibMenuView = view;
        // The debouncing listener filters rapid repeat clicks before they reach the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onMenuButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.track_root_layout, "method 'onItemClicked'");
        trackRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onItemClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistsAdapter.PlaylistItemViewHolder target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivArtwork = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvDuration = null;
        target.ibMenu = null;

        // Detaching the listeners stops clicks from reaching a holder that has already been
        // unbound.
        ibMenuView.setOnClickListener(null);
        ibMenuView = null;
        trackRootView.setOnClickListener(null);
        trackRootView = null;
    }
}
