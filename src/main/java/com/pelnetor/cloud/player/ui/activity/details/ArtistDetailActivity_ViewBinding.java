/*
 * Fills five view fields of an ArtistDetailActivity from a source view when constructed, and
 * clears those same fields when unbind is called.
 */
package com.pelnetor.cloud.player.ui.activity.details;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.pelnetor.melocloud.free.R;

public class ArtistDetailActivity_ViewBinding implements Unbinder {
  private ArtistDetailActivity target;

  public ArtistDetailActivity_ViewBinding(ArtistDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has the wrong type, and the
    // string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tracksRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'tracksRecyclerView'", ObservableRecyclerView.class);
    target.ivBlurImage = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'ivBlurImage'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar_fake, "field 'statusBar'");
    target.gradientBackground = Utils.findRequiredView(source, R.id.gradient_layout, "field 'gradientBackground'");
  }

  @Override
  public void unbind() {
    ArtistDetailActivity target = this.target;
    // A second unbind throws, and target is cleared first so the binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tracksRecyclerView = null;
    target.ivBlurImage = null;
    target.statusBar = null;
    target.gradientBackground = null;
  }
}
