/*
 * Binds the online search fragment's list view from the root view by resource id on construction
 * and clears it on unbind. Because the first unbind nulls the target reference, a repeated unbind
 * throws.
 */
package com.pelnetor.cloud.player.ui.fragment.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pelnetor.melocloud.free.R;

public class ScdSearchFragment_ViewBinding implements Unbinder {
  private ScdSearchFragment target;

  public ScdSearchFragment_ViewBinding(ScdSearchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    ScdSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
