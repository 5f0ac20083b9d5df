/*
 * Connects the views of a local-track row to its view holder. bind finds each required child of
 * the source by resource ID and casts it into the holder's matching field. It also attaches click
 * and long-click binders to the row root and a click binder to the menu button. unbind sets the
 * same seven fields back to null.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class LocalTrackAdapter$LocalTrackViewHolder$$ViewBinder<T extends LocalTrackAdapter$LocalTrackViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_artwork, "field 'ivArtwork'");
    target.ivArtwork = finder.castView(view, R.id.iv_artwork, "field 'ivArtwork'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_artist, "field 'tvArtist'");
    target.tvArtist = finder.castView(view, R.id.tv_artist, "field 'tvArtist'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.tv_track_number, "field 'tvTrackNumber'");
    target.tvTrackNumber = finder.castView(view, R.id.tv_track_number, "field 'tvTrackNumber'");
    // The row root is looked up once and used three ways: as the flRootView field, for clicks and
    // for long clicks. The description string names all three uses so that a missing view is
    // reported against each of them.
    view = finder.findRequiredView(source, R.id.track_root_layout, "field 'flRootView', method 'onClickTrackItem', and method 'onLongClickTrackItem'");
    target.flRootView = finder.castView(view, R.id.track_root_layout, "field 'flRootView'");
    view.setOnClickListener(new LocalTrackClickBinder(this, target));
    view.setOnLongClickListener(new LocalTrackLongClickBinder(this, target));
    // The menu button gets only a click binder and no long-click binder.
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
    target.ibMenu = finder.castView(view, R.id.ib_menu, "field 'ibMenu'");
    view.setOnClickListener(new LocalTrackMenuClickBinder(this, target));
  }

  /**
   * Only the fields are cleared here; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvArtist = null;
    target.tvDuration = null;
    target.tvTrackNumber = null;
    target.flRootView = null;
    target.ibMenu = null;
  }
}
