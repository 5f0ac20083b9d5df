/*
 * Binds an album card's views and handlers onto LocalAlbumAdapter.LocalAlbumViewHolder, and undoes
 * that binding. The artwork, album name and card are required. The artist name, info background,
 * menu button and year are optional, so a layout may leave them out, and the matching holder
 * fields then stay null. Card taps, card long presses and, when the button exists, menu taps are
 * forwarded to the holder.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class LocalAlbumAdapter$LocalAlbumViewHolder_ViewBinding implements Unbinder {
    private LocalAlbumAdapter.LocalAlbumViewHolder target;
    /**
     * Null when the layout has no menu button, and unbind checks for that before detaching.
     */
    private View menuButtonView;
    private View cardView;

    public LocalAlbumAdapter$LocalAlbumViewHolder_ViewBinding(final LocalAlbumAdapter.LocalAlbumViewHolder target, View source) {
        this.target = target;

        View view;
        target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", SquaredImageView.class);
        target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tvAlbumName'", TextView.class);
        target.tvAlbumArtistName = Utils.findOptionalViewAsType(source, R.id.tv_album_artist_name, "field 'tvAlbumArtistName'", TextView.class);
        target.infoBackground = Utils.findOptionalViewAsType(source, R.id.info_background, "field 'infoBackground'", RelativeLayout.class);
        // A plain lookup rather than a required one, so a missing menu button yields null and no
        // listener is attached.
        view = source.findViewById(R.id.ib_menu);
        target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
        if (view != null) {
            menuButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickMenuIcon();
                }
            });
        }
        target.tvYear = Utils.findOptionalViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        // The card must exist, because it carries both the tap handler and the long-press handler.
        view = Utils.findRequiredView(source, R.id.card_view, "field 'flRootView', method 'onClickItem', and method 'onLongClickAlbumItem'");
        target.flRootView = Utils.castView(view, R.id.card_view, "field 'flRootView'", CardView.class);
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The holder's return value tells Android whether the long press was consumed.
                // True stops a click from following it.
                return target.onLongClickAlbumItem();
            }
        });
    }

    @Override
    public void unbind() {
        LocalAlbumAdapter.LocalAlbumViewHolder target = this.target;
        // The first unbind nulls target, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivArtwork = null;
        target.tvAlbumName = null;
        target.tvAlbumArtistName = null;
        target.infoBackground = null;
        target.ibMenu = null;
        target.tvYear = null;
        target.flRootView = null;

        if (menuButtonView != null) {
            menuButtonView.setOnClickListener(null);
            menuButtonView = null;
        }
        cardView.setOnClickListener(null);
        cardView.setOnLongClickListener(null);
        cardView = null;
    }
}
