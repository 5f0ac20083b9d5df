/*
 * Connects MusicPlaybackControlsFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it and stores it on the fragment. It routes the six buttons' clicks
 * to the fragment's handler methods. unbind reverses this exactly once, nulling the fragment's
 * view fields and removing every click listener set here.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.support.design.widget.FloatingActionButton;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.cloud.player.ui.customview.MusicPlayerView;
import com.pelnetor.cloud.player.ui.customview.Slider;
import com.pelnetor.melocloud.free.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class MusicPlaybackControlsFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null target marks the bindings as already cleared.
   */
  private MusicPlaybackControlsFragment target;

  /**
   * The six clickable views are kept here as well as on the fragment. unbind needs them to remove
   * listeners after the fragment's fields are nulled.
   */
  private View playPauseView;

  private View shuffleView;

  private View repeatView;

  private View lyricToggleView;

  private View prevView;

  private View nextView;

  public MusicPlaybackControlsFragment_ViewBinding(final MusicPlaybackControlsFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view, or one that castView cannot cast to the field's type, throws with the quoted
    // field and method names, so layout mismatches fail at bind time.
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'fabPlayPause' and method 'onClickFabPlayPause'");
    target.fabPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'fabPlayPause'", FloatingActionButton.class);
    playPauseView = view;
    // Each click goes through ButterKnife's debouncing listener and is forwarded to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabPlayPause();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.vCircleArtwork = Utils.findRequiredViewAsType(source, R.id.circle_artwork, "field 'vCircleArtwork'", MusicPlayerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.slider_time, "field 'seekBar'", Slider.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_max_time, "field 'tvEndTime'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", PercentRelativeLayout.class);
    target.backgroundSlider = Utils.findRequiredViewAsType(source, R.id.background_slider, "field 'backgroundSlider'", RelativeLayout.class);
    target.mEqualizerView = Utils.findRequiredViewAsType(source, R.id.equalizer_view, "field 'mEqualizerView'", EqualizerView.class);
    view = Utils.findRequiredView(source, R.id.btn_shuffle, "field 'btnShuffle' and method 'onClickShuffleButton'");
    target.btnShuffle = Utils.castView(view, R.id.btn_shuffle, "field 'btnShuffle'", ImageButton.class);
    shuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShuffleButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repeat, "field 'btnRepeatMode' and method 'onClickRepeatButton'");
    target.btnRepeatMode = Utils.castView(view, R.id.btn_repeat, "field 'btnRepeatMode'", ImageButton.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeatButton();
      }
    });
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progressWheel, "field 'progressWheel'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.btn_lyric_toggle, "field 'btnToggleLyric' and method 'onClickedToggleLyricButton'");
    target.btnToggleLyric = Utils.castView(view, R.id.btn_lyric_toggle, "field 'btnToggleLyric'", ImageButton.class);
    lyricToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedToggleLyricButton();
      }
    });
    // Previous and next have no field on the fragment. Their views are kept only here so unbind
    // can remove the listeners.
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClickPrevButton'");
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNextButton'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextButton();
      }
    });
  }

  @Override
  public void unbind() {
    MusicPlaybackControlsFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets any code that checks them, such as positionUpdater, see
    // that the views are gone.
    target.fabPlayPause = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.vCircleArtwork = null;
    target.seekBar = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.background = null;
    target.backgroundSlider = null;
    target.mEqualizerView = null;
    target.btnShuffle = null;
    target.btnRepeatMode = null;
    target.progressWheel = null;
    target.btnToggleLyric = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment, so the views
    // no longer keep it reachable.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    shuffleView.setOnClickListener(null);
    shuffleView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    lyricToggleView.setOnClickListener(null);
    lyricToggleView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
