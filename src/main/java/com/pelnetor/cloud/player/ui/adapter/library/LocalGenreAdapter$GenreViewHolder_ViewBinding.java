/*
 * Connects a GenreViewHolder to its row view. The constructor fills the artwork, title and
 * subtitle fields, then attaches debounced click listeners to the menu button and the row root
 * that call the holder's two handlers. It keeps both clickable views so unbind() can detach their
 * listeners and clear the fields; a repeated unbind() throws.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.melocloud.free.R;

public class LocalGenreAdapter$GenreViewHolder_ViewBinding implements Unbinder {
  private LocalGenreAdapter.GenreViewHolder target;

  private View itemRootView;

  private View menuView;

  public LocalGenreAdapter$GenreViewHolder_ViewBinding(
      final LocalGenreAdapter.GenreViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", PlaylistImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtile = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtile'", TextView.class);
    // The menu button is looked up only to receive a click listener; the holder has no field for
    // it.
    view = Utils.findRequiredView(source, R.id.ib_menu, "method 'onClickMenuIcon'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuIcon();
      }
    });
    // Because the row root is required, a layout without track_root_layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.track_root_layout, "method 'onClickItem'");
    itemRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    LocalGenreAdapter.GenreViewHolder target = this.target;
    // The target is cleared before the fields, so any later call hits this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvSubtile = null;

    // Both listeners are detached so the views stop holding references to the holder.
    menuView.setOnClickListener(null);
    menuView = null;
    itemRootView.setOnClickListener(null);
    itemRootView = null;
  }
}
