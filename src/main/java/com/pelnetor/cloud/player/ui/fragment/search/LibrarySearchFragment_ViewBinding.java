/*
 * Binds the search fragment's list view from the root view by resource id on construction and
 * clears it on unbind. Because the first unbind nulls the target reference, a second unbind
 * throws.
 */
package com.pelnetor.cloud.player.ui.fragment.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pelnetor.melocloud.free.R;

public class LibrarySearchFragment_ViewBinding implements Unbinder {
  private LibrarySearchFragment target;

  public LibrarySearchFragment_ViewBinding(LibrarySearchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    LibrarySearchFragment target = this.target;
    // A repeated unbind call fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
