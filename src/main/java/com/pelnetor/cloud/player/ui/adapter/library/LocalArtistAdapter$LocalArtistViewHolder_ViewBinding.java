/*
 * Connects a LocalArtistViewHolder to its inflated row view. The constructor looks up the artwork,
 * name, stats, menu button and card views, stores them in the holder's fields, and attaches
 * listeners that forward clicks and long clicks to the holder's handlers. It keeps the two
 * clickable views so unbind() can later detach their listeners and null every holder field.
 * unbind() can succeed only once.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class LocalArtistAdapter$LocalArtistViewHolder_ViewBinding implements Unbinder {
  private LocalArtistAdapter.LocalArtistViewHolder target;

  private View rootView;

  private View menuView;

  public LocalArtistAdapter$LocalArtistViewHolder_ViewBinding(
      final LocalArtistAdapter.LocalArtistViewHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id; the quoted text names the field in that
    // error.
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", SquaredImageView.class);
    target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", TextView.class);
    target.tvArtistStats = Utils.findRequiredViewAsType(source, R.id.tv_artist_stats, "field 'tvArtistStats'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
    target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
    menuView = view;
    // Debounced, so a quick second tap is dropped before it reaches onClickMenuIcon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view, "field 'flRootView', method 'onClickTrackItem', and method 'onLongClickArtistItem'");
    target.flRootView = Utils.castView(view, R.id.card_view, "field 'flRootView'", FrameLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTrackItem();
      }
    });
    // The handler's result is passed back to the view; returning true consumes the press, so no
    // click follows the long click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickArtistItem();
      }
    });
    // An optional lookup yields null when the layout has no info_background, so the adapter has to
    // null-check infoBackground before using it.
    target.infoBackground = Utils.findOptionalViewAsType(source, R.id.info_background, "field 'infoBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalArtistAdapter.LocalArtistViewHolder target = this.target;
    // A second unbind finds target already null and fails here rather than touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArtwork = null;
    target.tvArtistName = null;
    target.tvArtistStats = null;
    target.ibMenu = null;
    target.flRootView = null;
    target.infoBackground = null;

    // Detaching the listeners drops the anonymous listeners that reference the holder, so the
    // views no longer reach it.
    menuView.setOnClickListener(null);
    menuView = null;
    rootView.setOnClickListener(null);
    rootView.setOnLongClickListener(null);
    rootView = null;
  }
}
