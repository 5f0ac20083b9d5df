/*
 * Shows an empty view in place of a RecyclerView when its adapter has no items, or one item if
 * emptyOnSingleItem is set. Every adapter change notification recomputes visibility from the
 * adapter's item count. Both views are held weakly, and the caller must assign recyclerView before
 * the adapter sends any change, since updateVisibility reads it without a null check.
 */
package com.pelnetor.cloud.player.ui.observer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

public final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    /**
     * The empty view of the recycler view
     */
    private WeakReference<View> emptyView;

    private boolean emptyOnSingleItem = false;

    /**
     * The recycler view that this observer is attached to
     */
    public WeakReference<RecyclerView> recyclerView;

    public EmptyViewObserver(View emptyView, boolean emptyOnSingleItem) {
        this.emptyOnSingleItem = emptyOnSingleItem;
        this.emptyView = new WeakReference<>(emptyView);
    }

    public final void release() {
        // Nothing to do if no list was ever assigned; after clearing, the weak reference returns
        // null, so later calls change nothing.
        if (recyclerView == null) return;
        RecyclerView list = recyclerView.get();
        if (list != null) {
            list.getAdapter().unregisterAdapterDataObserver(this);
            recyclerView.clear();
        }
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        updateVisibility();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        updateVisibility();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        updateVisibility();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        updateVisibility();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        updateVisibility();
    }

    private void updateVisibility() {
        View empty = emptyView.get();
        RecyclerView list = recyclerView.get();

        if (empty == null || list == null) return;
        // && binds tighter than ||, so the test is count 0, or count 1 with emptyOnSingleItem;
        // with that flag on, one item shows the empty view and two show the list.
        if (list.getAdapter().getItemCount() == 0 || list.getAdapter().getItemCount() == 1  && emptyOnSingleItem) {
            empty.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }
}
