/*
 * Binds the views of one track row into a TracksAdapter.TrackViewHolder and wires its click
 * handlers through ButterKnife's ViewBinder contract. bind finds each view in source by id, casts
 * it into the matching holder field, and attaches listeners to the menu button and the row root
 * that forward to the holder's handler methods; unbind clears the fields again. The quoted
 * descriptions only name the field or method in the error raised when a required view is missing.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnetor.melocloud.free.R;

public class TracksAdapter$TrackViewHolder$$ViewBinder<T extends TracksAdapter.TrackViewHolder> implements ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it. Every lookup here is
   * required, so a layout missing any of these ids fails at bind time instead of leaving a null
   * field.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_artwork, "field 'ivArtwork'");
    target.ivArtwork = finder.castView(view, R.id.iv_artwork, "field 'ivArtwork'");
    view = finder.findRequiredView(source, R.id.tv_track_name, "field 'tvTrackName'");
    target.tvTrackName = finder.castView(view, R.id.tv_track_name, "field 'tvTrackName'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_username, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.tv_play_count, "field 'tvPlayCount'");
    target.tvPlayCount = finder.castView(view, R.id.tv_play_count, "field 'tvPlayCount'");
    view = finder.findRequiredView(source, R.id.tv_likes_count, "field 'tvLikesCount'");
    target.tvLikesCount = finder.castView(view, R.id.tv_likes_count, "field 'tvLikesCount'");
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
    target.ibMenu = finder.castView(view, R.id.ib_menu, "field 'ibMenu'");
    // ButterKnife's debouncing listener filters out rapid repeated clicks before they reach the
    // holder's menu handler.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClickMenuIcon(v);
      }
    });
    // The row root gets the field plus both a click and a long-click listener, so all three are
    // attached to the same view.
    view = finder.findRequiredView(source, R.id.track_root_layout, "field 'flRootView', method 'onClickTrackItem', and method 'onLongClickTrackItem'");
    target.flRootView = finder.castView(view, R.id.track_root_layout, "field 'flRootView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClickTrackItem(v);
      }
    });
    // Returns the holder's result, so the long press is consumed only when the holder reports
    // true.
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override public boolean onLongClick(
        android.view.View v
      ) {
        return target.onLongClickTrackItem(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivArtwork = null;
    target.tvTrackName = null;
    target.tvUserName = null;
    target.tvDuration = null;
    target.tvPlayCount = null;
    target.tvLikesCount = null;
    target.ibMenu = null;
    target.flRootView = null;
  }
}
