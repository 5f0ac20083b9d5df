/*
 * Looks up the recycler view and the empty view by id in source and assigns them to the fragment's
 * fields, failing with the quoted field name if either is missing; unbind sets both fields back to
 * null.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class SongsFragment$$ViewBinder<T extends SongsFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id
                .songs_recycler_view, "field 'recyclerView'"), R.id.songs_recycler_view, "field " +
                "'recyclerView'");
        target.emptyView = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    }

    public void unbind(T target) {
        target.recyclerView = null;
        target.emptyView = null;
    }
}
