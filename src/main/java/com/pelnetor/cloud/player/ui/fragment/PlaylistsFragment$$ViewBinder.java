/*
 * ButterKnife binder for PlaylistsFragment. bind finds the required view playlists_recycler_view
 * in the source, casts it to RecyclerView and stores it in recyclerView, and unbind sets that
 * field back to null.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnetor.melocloud.free.R;

public class PlaylistsFragment$$ViewBinder<T extends PlaylistsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.playlists_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.playlists_recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
