/*
 * Fills a chart track holder's seven view fields and wires three handlers: a debounced click and a
 * long click on the root layout, plus a debounced click on the menu button. The root layout and
 * the menu button are looked up as required views and then cast. A missing view or a view of the
 * wrong type therefore fails at binding time, with a message naming the field and methods
 * involved. Both views are kept so that unbind can remove their listeners.
 */
package com.pelnetor.cloud.player.ui.adapter.topcharts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class ChartTracksAdapter$ChartTrackItemViewHolder_ViewBinding implements Unbinder {
  private ChartTracksAdapter.ChartTrackItemViewHolder target;

  private View trackRootLayout;

  private View menuButton;

  public ChartTracksAdapter$ChartTrackItemViewHolder_ViewBinding(
      final ChartTracksAdapter.ChartTrackItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvTrackNumber = Utils.findRequiredViewAsType(source, R.id.tv_track_number, "field 'tvTrackNumber'", TextView.class);
    // One lookup serves the flRootView field and both of its listeners, which is why the message
    // lists all three.
    view = Utils.findRequiredView(source, R.id.track_root_layout, "field 'flRootView', method 'onClickTrackItem', and method 'onLongClickTrackItem'");
    target.flRootView = Utils.castView(view, R.id.track_root_layout, "field 'flRootView'", FrameLayout.class);
    trackRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTrackItem();
      }
    });
    // The long-click listener is not debounced. It forwards the holder's boolean, so when no
    // listener is set the press is not consumed and Android's normal handling goes on.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickTrackItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
    target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
    menuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuIcon();
      }
    });
  }

  @Override
  public void unbind() {
    ChartTracksAdapter.ChartTrackItemViewHolder target = this.target;
    // A second unbind throws, because target is set to null before any field is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvArtist = null;
    target.tvDuration = null;
    target.tvTrackNumber = null;
    target.flRootView = null;
    target.ibMenu = null;

    // Clearing the listeners drops the anonymous listeners, which hold the final target reference,
    // so the views no longer point back to the holder.
    trackRootLayout.setOnClickListener(null);
    trackRootLayout.setOnLongClickListener(null);
    trackRootLayout = null;
    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
