/*
 * Wires a GenreDetailActivity's views: the constructor looks up the required toolbar and
 * recycler_view views under the source view and stores them in the activity's fields, and unbind
 * clears those fields and can run once.
 */
package com.pelnetor.cloud.player.ui.activity.details;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

/**
 * Binds the toolbar and the track list of the genre screen.
 */
public class GenreDetailActivity_ViewBinding implements Unbinder {
  private GenreDetailActivity target;

  public GenreDetailActivity_ViewBinding(GenreDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GenreDetailActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
