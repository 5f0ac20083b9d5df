/*
 * Copies five views out of an inflated layout into fields of a DbPlaylistDetailActivity and later
 * sets those fields back to null. The constructor looks each view up by resource id, and unbind
 * releases them, after which the binder holds no target.
 */
package com.pelnetor.cloud.player.ui.activity.playlists;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.pelnetor.melocloud.free.R;

public class DbPlaylistDetailActivity_ViewBinding implements Unbinder {
  private DbPlaylistDetailActivity target;

  public DbPlaylistDetailActivity_ViewBinding(DbPlaylistDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the layout lacks that id or, for
    // the typed lookups, holds a view of another class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.ivBlurImage = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'ivBlurImage'", ImageView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar_fake, "field 'statusBar'");
    target.gradientBackground = Utils.findRequiredView(source, R.id.gradient_layout, "field 'gradientBackground'");
  }

  @Override
  public void unbind() {
    DbPlaylistDetailActivity target = this.target;
    // Unbinding works once: the target reference is cleared first, so a second call reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.ivBlurImage = null;
    target.statusBar = null;
    target.gradientBackground = null;
  }
}
