/*
 * Binds BaseGridFragment's recycler view: bind looks up the required view by resource id in source
 * and stores it in target's recyclerView field, and unbind clears that field again.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.view.View;

import com.pelnetor.melocloud.free.R;

public class BaseGridFragment$$ViewBinder<T extends com.pelnetor.cloud.player.ui.fragment.BaseGridFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
