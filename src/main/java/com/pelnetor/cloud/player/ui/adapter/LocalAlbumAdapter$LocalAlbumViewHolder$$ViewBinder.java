/*
 * Wires one album row to its view holder. bind looks up each view in the inflated row, stores it
 * in the matching holder field, and attaches listeners that forward menu-button and card taps to
 * the holder's handler methods. unbind clears the same six fields so the holder no longer
 * references the row's views.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class LocalAlbumAdapter$LocalAlbumViewHolder$$ViewBinder<T extends LocalAlbumAdapter$LocalAlbumViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A required view missing from the layout makes findRequiredView fail, and the message names
    // the field.
    target.ivArtwork = finder.castView(finder.findRequiredView(source, R.id.iv_artwork, "field 'ivArtwork'"), R.id.iv_artwork, "field 'ivArtwork'");
    target.tvAlbumName = finder.castView(finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'"), R.id.tv_album_name, "field 'tvAlbumName'");
    target.tvAlbumArtistName = finder.castView(finder.findRequiredView(source, R.id.tv_album_artist_name, "field 'tvAlbumArtistName'"), R.id.tv_album_artist_name, "field 'tvAlbumArtistName'");
    // info_background is looked up as optional, so in a layout without it the field stays null.
    target.infoBackground = finder.castView(finder.findOptionalView(source, R.id.info_background, null), R.id.info_background, "field 'infoBackground'");
    View view;
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
    target.ibMenu = finder.castView(view, R.id.ib_menu, "field 'ibMenu'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickMenuIcon(p0);
      }
    });
    // The card gets two listeners: a tap calls onClickTrackItem, and a long press returns whatever
    // onLongClickAlbumItem returns.
    view = finder.findRequiredView(source, R.id.card_view, "field 'flRootView', method 'onClickTrackItem', and method 'onLongClickAlbumItem'");
    target.flRootView = finder.castView(view, R.id.card_view, "field 'flRootView'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickTrackItem(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickAlbumItem(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivArtwork = null;
    target.tvAlbumName = null;
    target.tvAlbumArtistName = null;
    target.infoBackground = null;
    target.ibMenu = null;
    target.flRootView = null;
  }
}
