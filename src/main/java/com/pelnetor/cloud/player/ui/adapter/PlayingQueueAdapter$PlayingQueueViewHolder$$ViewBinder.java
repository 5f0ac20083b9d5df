/*
 * Connects the views of a playing-queue row to its holder. bind finds each required child by
 * resource ID, casts it into the matching field, and attaches click binders to the menu button and
 * the row root. unbind clears the seven fields again.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class PlayingQueueAdapter$PlayingQueueViewHolder$$ViewBinder<T extends PlayingQueueAdapter$PlayingQueueViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_artist, "field 'tvArtist'");
    target.tvArtist = finder.castView(view, R.id.tv_artist, "field 'tvArtist'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    // The drag handle is only stored here; PlayingQueueAdapter sets its touch listener on each
    // bind.
    view = finder.findRequiredView(source, R.id.handle, "field 'handleView'");
    target.handleView = finder.castView(view, R.id.handle, "field 'handleView'");
    // The menu button and the row root each get one click binder. Unlike the local-track row, this
    // row has no long-click handler.
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
    target.ibMenu = finder.castView(view, R.id.ib_menu, "field 'ibMenu'");
    view.setOnClickListener(new QueueMenuClickBinder(this, target));
    view = finder.findRequiredView(source, R.id.track_root_layout, "field 'trackRootLayout' and method 'onClickTrackItem'");
    target.trackRootLayout = finder.castView(view, R.id.track_root_layout, "field 'trackRootLayout'");
    view.setOnClickListener(new QueueTrackClickBinder(this, target));
    view = finder.findRequiredView(source, R.id.iv_artwork, "field 'ivArtwork'");
    target.ivArtwork = finder.castView(view, R.id.iv_artwork, "field 'ivArtwork'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvArtist = null;
    target.tvDuration = null;
    target.handleView = null;
    target.ibMenu = null;
    target.trackRootLayout = null;
    target.ivArtwork = null;
  }
}
