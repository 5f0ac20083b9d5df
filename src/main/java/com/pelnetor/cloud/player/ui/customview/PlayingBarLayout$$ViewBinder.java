/*
 * Wires PlayingBarLayout's view fields and click handlers to the views found under a given source.
 * bind looks up each required id, casts it into the matching field, and attaches listeners to the
 * play button and the container. unbind nulls those fields again.
 */
package com.pelnetor.cloud.player.ui.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class PlayingBarLayout$$ViewBinder<T extends PlayingBarLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_artwork_playing_bar, "field 'ivArtwork'");
    target.ivArtwork = finder.castView(view, R.id.iv_artwork_playing_bar, "field 'ivArtwork'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_subtitle, "field 'tvSubtitle'");
    view = finder.findRequiredView(source, R.id.horizontal_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.horizontal_progress, "field 'progressBar'");
    // The description names both the field and the click method, so a missing play_button reports
    // both in ButterKnife's error.
    view = finder.findRequiredView(source, R.id.play_button, "field 'btnPlay' and method 'onPlayingButtonClicked'");
    target.btnPlay = finder.castView(view, R.id.play_button, "field 'btnPlay'");
    view.setOnClickListener(
      new PlayButtonClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    // The container gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.container, "method 'onPlayingBarClicked'");
    view.setOnClickListener(
      new PlayingBarClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.progressBar = null;
    target.btnPlay = null;
    target.progressWheel = null;
  }
}
