/*
 * Connects ArtworkFragment to its layout: bind looks up each view by resource id in source, casts
 * it into the matching field of target, and attaches listeners that forward clicks and long clicks
 * to target's handler methods. unbind clears the same seven fields. bind must run after the
 * fragment's view exists, because each lookup is required, and unbind must run before the views
 * are dropped so target keeps no stale references.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.view.View;

import com.pelnetor.melocloud.free.R;

public class ArtworkFragment$$ViewBinder<T extends com.pelnetor.cloud.player.ui.fragment.ArtworkFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners created below capture it and call its methods
   * when views are tapped.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and methods bound here, so a missing view can be
    // reported against the code that expected it.
    view = finder.findRequiredView(source, R.id.iv_artwork, "field 'ivArtWork' and method 'onLyricsClicked'");
    target.ivArtWork = finder.castView(view, R.id.iv_artwork, "field 'ivArtWork'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // double tap on the artwork calls onLyricsClicked only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLyricsClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bv_lyrics, "field 'blurringView'");
    target.blurringView = finder.castView(view, R.id.bv_lyrics, "field 'blurringView'");
    view = finder.findRequiredView(source, R.id.tv_lyrics, "field 'tvLyrics', method 'onTVLyricsClicked', and method 'onTVLyricsLongClicked'");
    target.tvLyrics = finder.castView(view, R.id.tv_lyrics, "field 'tvLyrics'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTVLyricsClicked(p0);
        }
      });
    // The lyrics text gets both a click and a long click listener, so a tap and a long press on it
    // lead to different handlers.
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View p0
        ) {
          // The handler's boolean is passed straight back to Android, which treats true as the
          // long press having been consumed.
          return target.onTVLyricsLongClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.et_lyrics, "field 'etLyrics'");
    target.etLyrics = finder.castView(view, R.id.et_lyrics, "field 'etLyrics'");
    view = finder.findRequiredView(source, R.id.button_bt_float_save, "field 'btnSaveLyrics' and method 'onSaveButtonClicked'");
    target.btnSaveLyrics = finder.castView(view, R.id.button_bt_float_save, "field 'btnSaveLyrics'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSaveButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_bt_float_close, "field 'btnCloseLyrics' and method 'onCloseButtonClicked'");
    target.btnCloseLyrics = finder.castView(view, R.id.button_bt_float_close, "field 'btnCloseLyrics'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCloseButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.sv_lyrics, "field 'svLyrics'");
    target.svLyrics = finder.castView(view, R.id.sv_lyrics, "field 'svLyrics'");
  }

  /**
   * Clears only the fields that bind set; listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivArtWork = null;
    target.blurringView = null;
    target.tvLyrics = null;
    target.etLyrics = null;
    target.btnSaveLyrics = null;
    target.btnCloseLyrics = null;
    target.svLyrics = null;
  }
}
