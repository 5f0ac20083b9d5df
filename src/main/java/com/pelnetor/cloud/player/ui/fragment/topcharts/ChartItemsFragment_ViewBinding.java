/*
 * Binds the recycler_view view of a layout to ChartItemsFragment.recylerView and clears that field
 * again on unbind.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class ChartItemsFragment_ViewBinding implements Unbinder {
    private ChartItemsFragment target;

    public ChartItemsFragment_ViewBinding(ChartItemsFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is absent or the view is not a RecyclerView,
        // naming the field in its message.
        target.recylerView =
                Utils.findRequiredViewAsType(source, R.id.recycler_view,
                        "field 'recylerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        ChartItemsFragment target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recylerView = null;
    }
}
