/*
 * Fills the Spotify chart activity's mToolbar and mRecyclerView from the toolbar and recycler_view
 * views under the source view; a missing view, or one of the wrong type, makes the lookup fail in
 * the constructor. unbind releases the activity and nulls both fields, and it can run once only.
 */
package com.pelnetor.cloud.player.ui.activity.topcharts;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

/**
 * Binds the toolbar and the track list of the Spotify chart screen.
 */
public class SpotifyTopChartDetailActivity_ViewBinding implements Unbinder {
  private SpotifyTopChartDetailActivity target;

  public SpotifyTopChartDetailActivity_ViewBinding(SpotifyTopChartDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SpotifyTopChartDetailActivity target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
