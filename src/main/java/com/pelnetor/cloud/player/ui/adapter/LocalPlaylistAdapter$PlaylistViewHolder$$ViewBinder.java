/*
 * Binds each view of a playlist row into the holder's fields by resource id, casting it to the
 * field's type. It also attaches click and long-click listeners to the menu button and to the
 * card. unbind clears those same fields, so the holder no longer points at the row's views.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.pelnetor.melocloud.free.R;

public class LocalPlaylistAdapter$PlaylistViewHolder$$ViewBinder<T extends LocalPlaylistAdapter.PlaylistViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be attached right after
        // its own lookup, while view still holds that view.
        View view;
        view = finder.findRequiredView(source, R.id.iv_artwork, "field 'ivArtwork'");
        target.ivArtwork = finder.castView(view, R.id.iv_artwork, "field 'ivArtwork'");
        view = finder.findRequiredView(source, R.id.tv_playlist_name, "field 'tvPlaylistName'");
        target.tvPlaylistName = finder.castView(view, R.id.tv_playlist_name, "field 'tvPlaylistName'");
        view = finder.findRequiredView(source, R.id.tv_playlist_stats, "field 'tvPlaylistStats'");
        target.tvPlaylistStats = finder.castView(view, R.id.tv_playlist_stats, "field 'tvPlaylistStats'");
        // The description names both the field and the click handler, so a missing ib_menu is
        // reported against both uses.
        view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickPlaylistMenuIcon'");
        target.ibMenu = finder.castView(view, R.id.ib_menu, "field 'ibMenu'");
        // Goes on the menu button found just above and is built with this binder and the target
        // holder.
        view.setOnClickListener(
                new MenuIconClickListener(this,target)
        );
        // The ids are spelled iv_artwor1 to iv_artwor4, without a final k, and must match the
        // layout exactly.
        view = finder.findRequiredView(source, R.id.iv_artwor1, "field 'ivArtwork1'");
        target.ivArtwork1 = finder.castView(view, R.id.iv_artwor1, "field 'ivArtwork1'");
        view = finder.findRequiredView(source, R.id.iv_artwor2, "field 'ivArtwork2'");
        target.ivArtwork2 = finder.castView(view, R.id.iv_artwor2, "field 'ivArtwork2'");
        view = finder.findRequiredView(source, R.id.iv_artwor3, "field 'ivArtwork3'");
        target.ivArtwork3 = finder.castView(view, R.id.iv_artwor3, "field 'ivArtwork3'");
        view = finder.findRequiredView(source, R.id.iv_artwor4, "field 'ivArtwork4'");
        target.ivArtwork4 = finder.castView(view, R.id.iv_artwor4, "field 'ivArtwork4'");
        view = finder.findRequiredView(source, R.id.layout_multiple_artworks, "field 'layoutMultipleArtworks'");
        target.layoutMultipleArtworks = finder.castView(view, R.id.layout_multiple_artworks, "field 'layoutMultipleArtworks'");
        // The card is the one view given both a click listener and a long-click listener.
        view = finder.findRequiredView(source, R.id.card_view, "field 'flRootView', method 'onClickPlaylistItem', and method 'onLongClickAlbumItem'");
        target.flRootView = finder.castView(view, R.id.card_view, "field 'flRootView'");
        view.setOnClickListener(
                new CardClickListener(this,target)
        );
        // view still holds the card here, so both listeners end up on the same view.
        view.setOnLongClickListener(
                new CardLongClickListener(this,target)
        );

    }

    @Override
    public void unbind(T target) {
        // All ten fields set in bind are cleared here; the listeners set on the views are left as
        // they are.
        target.ivArtwork = null;
        target.tvPlaylistName = null;
        target.tvPlaylistStats = null;
        target.ibMenu = null;
        target.ivArtwork1 = null;
        target.ivArtwork2 = null;
        target.ivArtwork3 = null;
        target.ivArtwork4 = null;
        target.layoutMultipleArtworks = null;
        target.flRootView = null;
    }
}
