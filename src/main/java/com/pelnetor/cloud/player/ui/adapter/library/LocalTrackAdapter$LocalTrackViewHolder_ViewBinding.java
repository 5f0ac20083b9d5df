/*
 * Connects a LocalTrackViewHolder to its row view. The constructor fills the artwork, title,
 * artist, duration and track-number fields. On the row root it attaches a debounced click listener
 * and a long-click listener, and on the menu button a debounced click listener, each forwarding to
 * the holder. Both clickable views are kept so unbind() can detach every listener and null every
 * field; calling unbind() twice throws.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class LocalTrackAdapter$LocalTrackViewHolder_ViewBinding implements Unbinder {
  private LocalTrackAdapter.LocalTrackViewHolder target;

  private View rootView;

  private View menuView;

  public LocalTrackAdapter$LocalTrackViewHolder_ViewBinding(
      final LocalTrackAdapter.LocalTrackViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvTrackNumber = Utils.findRequiredViewAsType(source, R.id.tv_track_number, "field 'tvTrackNumber'", TextView.class);
    // The row root serves as the flRootView field and as the target of both the click and the
    // long-click handlers.
    view = Utils.findRequiredView(source, R.id.track_root_layout, "field 'flRootView', method 'onClickTrackItem', and method 'onLongClickTrackItem'");
    target.flRootView = Utils.castView(view, R.id.track_root_layout, "field 'flRootView'", FrameLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTrackItem();
      }
    });
    // If onLongClickTrackItem returns true, the press is consumed and no click follows.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickTrackItem();
      }
    });
    // A required lookup: the layout must contain ib_menu, or binding throws.
    view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
    target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuIcon();
      }
    });
  }

  @Override
  public void unbind() {
    LocalTrackAdapter.LocalTrackViewHolder target = this.target;
    // This guard rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvArtist = null;
    target.tvDuration = null;
    target.tvTrackNumber = null;
    target.flRootView = null;
    target.ibMenu = null;

    // Both row listeners are removed before the reference is dropped.
    rootView.setOnClickListener(null);
    rootView.setOnLongClickListener(null);
    rootView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
