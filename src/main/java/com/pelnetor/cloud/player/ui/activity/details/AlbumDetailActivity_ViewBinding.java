/*
 * Binds AlbumDetailActivity's five annotated view fields by resource id from a source view, and
 * unbind clears them again.
 */
package com.pelnetor.cloud.player.ui.activity.details;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.pelnetor.melocloud.free.R;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
  private AlbumDetailActivity target;

  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type throws here with the quoted
    // field name in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.ivBlurImage = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'ivBlurImage'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar_fake, "field 'statusBar'");
    target.gradientBackground = Utils.findRequiredView(source, R.id.gradient_layout, "field 'gradientBackground'");
  }

  @Override
  public void unbind() {
    // Works only once: target is nulled first, so a second call throws IllegalStateException.
    AlbumDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.ivBlurImage = null;
    target.statusBar = null;
    target.gradientBackground = null;
  }
}
