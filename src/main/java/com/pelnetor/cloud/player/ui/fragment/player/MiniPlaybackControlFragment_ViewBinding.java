/*
 * Connects MiniPlaybackControlFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the fragment. It also hooks
 * the play/pause and equalizer buttons to the fragment's click methods. unbind reverses all of
 * this and may run only once; after it, the fragment's view fields are null.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.cloud.player.ui.customview.FocusedTextView;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class MiniPlaybackControlFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null target marks the bindings as already cleared.
   */
  private MiniPlaybackControlFragment target;

  /**
   * The clickable views are also kept here, apart from the fragment's fields. This lets unbind
   * still detach their listeners after it has nulled btnPlayPause and btnEqualizer.
   */
  private View playPauseView;

  private View equalizerView;

  public MiniPlaybackControlFragment_ViewBinding(final MiniPlaybackControlFragment target,
      View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_mini_music_playback, "field 'rootView'", FrameLayout.class);
    target.tvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTrackName'", FocusedTextView.class);
    target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", TextView.class);
    // A missing view, or one of the wrong type in castView, fails here with an exception. The
    // exception names the field and method from the description string, so the problem does not
    // surface later as a null.
    view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause' and method 'onClickButtonPlayPause'");
    target.btnPlayPause = Utils.castView(view, R.id.btn_play_pause, "field 'btnPlayPause'", ImageButton.class);
    playPauseView = view;
    // Clicks go through ButterKnife's debouncing listener and are forwarded to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonPlayPause();
      }
    });
    target.ivArrowUp = Utils.findRequiredViewAsType(source, R.id.iv_arrow_up, "field 'ivArrowUp'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.horizontal_progress, "field 'progressBar'", ProgressBar.class);
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", SquaredImageView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.btn_equalizer, "field 'btnEqualizer' and method 'onClickEqualizer'");
    target.btnEqualizer = Utils.castView(view, R.id.btn_equalizer, "field 'btnEqualizer'", ImageButton.class);
    equalizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEqualizer();
      }
    });
  }

  @Override
  public void unbind() {
    MiniPlaybackControlFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvTrackName = null;
    target.tvArtistName = null;
    target.btnPlayPause = null;
    target.ivArrowUp = null;
    target.progressBar = null;
    target.ivArtwork = null;
    target.progressWheel = null;
    target.btnEqualizer = null;

    // Clearing the listeners drops the anonymous classes' reference to the fragment, so the view
    // hierarchy no longer keeps it reachable.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    equalizerView.setOnClickListener(null);
    equalizerView = null;
  }
}
