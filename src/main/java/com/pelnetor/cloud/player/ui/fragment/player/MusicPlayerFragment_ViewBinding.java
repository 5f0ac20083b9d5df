/*
 * Wires the views of a music player screen into a fragment's fields and clears them again. The
 * constructor finds each view under the root view by resource id, casting it where the field needs
 * a specific type. It also attaches a long-click listener to the lyric text that forwards to the
 * fragment. unbind nulls the same fields and detaches that listener. The binding keeps the
 * fragment and the lyric view between the two calls, so unbind may run only once, after
 * construction.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.FocusedTextView;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.melocloud.free.R;

public class MusicPlayerFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private MusicPlayerFragment target;

  /**
   * Kept so that unbind can remove the long-click listener after the fragment's own tvLyric field
   * has been cleared.
   */
  private View lyricView;

  public MusicPlayerFragment_ViewBinding(final MusicPlayerFragment target, View source) {
    this.target = target;

    target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.child_sliding_layout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.draggableView = Utils.findRequiredView(source, R.id.draggable_view, "field 'draggableView'");
    target.bgGradientToolbar = Utils.findRequiredView(source, R.id.bg_gradient_toolbar, "field 'bgGradientToolbar'");
    target.rvQueueItems = Utils.findRequiredViewAsType(source, R.id.recycler_view_queue_items, "field 'rvQueueItems'", RecyclerView.class);
    target.mBlurView = Utils.findRequiredViewAsType(source, R.id.blurringView, "field 'mBlurView'", ImageView.class);
    target.gradientBackground = Utils.findRequiredView(source, R.id.gradient_layout, "field 'gradientBackground'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvPlayingFromTitle = Utils.findRequiredViewAsType(source, R.id.tv_playing_from_title, "field 'tvPlayingFromTitle'", TextView.class);
    target.tvPlayingFromSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_playing_from_subtitle, "field 'tvPlayingFromSubtitle'", FocusedTextView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.dump_status_bar, "field 'statusBar'");
    target.scrollViewLyrics = Utils.findRequiredViewAsType(source, R.id.scroll_lyric, "field 'scrollViewLyrics'", ScrollView.class);
    // One lookup serves both the field and the listener, so the description names both uses. If
    // the view is missing, the error then reports the field and the method.
    View view = Utils.findRequiredView(source, R.id.tv_lyric, "field 'tvLyric' and method 'onLongClickOnLyric'");
    target.tvLyric = Utils.castView(view, R.id.tv_lyric, "field 'tvLyric'", TextView.class);
    lyricView = view;
    // The fragment's return value is passed straight back, so the fragment decides whether the
    // long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickOnLyric();
      }
    });
    target.lyricAdContainer = Utils.findRequiredViewAsType(source, R.id.lyric_ad_container, "field 'lyricAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MusicPlayerFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingUpPanelLayout = null;
    target.draggableView = null;
    target.bgGradientToolbar = null;
    target.rvQueueItems = null;
    target.mBlurView = null;
    target.gradientBackground = null;
    target.mToolbar = null;
    target.tvPlayingFromTitle = null;
    target.tvPlayingFromSubtitle = null;
    target.statusBar = null;
    target.scrollViewLyrics = null;
    target.tvLyric = null;
    target.lyricAdContainer = null;

    // Removing the listener drops the anonymous class, which captured the fragment as target.
    lyricView.setOnLongClickListener(null);
    lyricView = null;
  }
}
