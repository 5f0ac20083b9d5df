/*
 * Looks up the required recycler_view and toolbar views under the source view, casts them to
 * EasyRecyclerView and Toolbar, and stores them in a PlaylistsActivity; unbind nulls both fields
 * and releases the activity.
 */
package com.pelnetor.cloud.player.ui.activity.playlists;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pelnetor.melocloud.free.R;

public class PlaylistsActivity_ViewBinding implements Unbinder {
  private PlaylistsActivity target;

  public PlaylistsActivity_ViewBinding(PlaylistsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PlaylistsActivity target = this.target;
    // Only one unbind is allowed; the second one finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolBar = null;
  }
}
