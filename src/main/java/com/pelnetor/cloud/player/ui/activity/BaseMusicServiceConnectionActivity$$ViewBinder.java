/*
 * Binds the optional playing bar. findOptionalView yields null when the layout lacks the id, so
 * screens without a bar still bind. unbind clears the field.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;

import com.pelnetor.melocloud.free.R;

public class BaseMusicServiceConnectionActivity$$ViewBinder<T extends BaseMusicServiceConnectionActivity> implements ButterKnife$ViewBinder<T> {
  @Override public void bind(final ButterKnife$Finder finder, final T target, Object source) {
    target.playingBarLayout = finder.castView((View) finder.findOptionalView(source, R.id.playing_bar, null), R.id.playing_bar, "field 'playingBarLayout'");
  }

  @Override public void unbind(T target) {
    target.playingBarLayout = null;
  }
}
