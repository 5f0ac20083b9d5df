/*
 * Wires one artist row to its view holder. bind finds each view in the inflated row, stores it in
 * the holder's fields, and attaches listeners that forward menu-button and card taps to the
 * holder's handlers. unbind nulls the same six fields.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class LocalArtistAdapter$LocalArtistViewHolder$$ViewBinder<T extends LocalArtistAdapter$LocalArtistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.ivArtwork = finder.castView(finder.findRequiredView(source, R.id.iv_artwork, "field 'ivArtwork'"), R.id.iv_artwork, "field 'ivArtwork'");
    target.tvArtistName = finder.castView(finder.findRequiredView(source, R.id.tv_artist_name, "field 'tvArtistName'"), R.id.tv_artist_name, "field 'tvArtistName'");
    target.tvArtistStats = finder.castView(finder.findRequiredView(source, R.id.tv_artist_stats, "field 'tvArtistStats'"), R.id.tv_artist_stats, "field 'tvArtistStats'");
    View view;
    // A missing required view makes findRequiredView fail with this description naming the field
    // and method.
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
    target.ibMenu = finder.castView(view, R.id.ib_menu, "field 'ibMenu'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickMenuIcon(p0);
      }
    });
    // The card carries a click listener that calls onClickTrackItem and a long-click listener
    // whose result comes from onLongClickArtistItem.
    view = finder.findRequiredView(source, R.id.card_view, "field 'flRootView', method 'onClickTrackItem', and method 'onLongClickArtistItem'");
    target.flRootView = finder.castView(view, R.id.card_view, "field 'flRootView'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickTrackItem(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClickArtistItem(p0);
      }
    });
    // info_background is optional, so it stays null in a layout that lacks it, and the adapter
    // checks for null before using it.
    target.infoBackground = finder.castView(finder.findOptionalView(source, R.id.info_background, null), R.id.info_background, "field 'infoBackground'");
  }

  @Override public void unbind(T target) {
    target.ivArtwork = null;
    target.tvArtistName = null;
    target.tvArtistStats = null;
    target.ibMenu = null;
    target.flRootView = null;
    target.infoBackground = null;
  }
}
