/*
 * Butter Knife binding: the constructor finds the required recycler_view in the source view and
 * assigns it to the fragment's recyclerView. unbind clears that field and drops the target, and
 * throws if it is called a second time.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pelnetor.melocloud.free.R;

public class PlaylistsFragment_ViewBinding implements Unbinder {
  private PlaylistsFragment target;

  public PlaylistsFragment_ViewBinding(PlaylistsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    PlaylistsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
