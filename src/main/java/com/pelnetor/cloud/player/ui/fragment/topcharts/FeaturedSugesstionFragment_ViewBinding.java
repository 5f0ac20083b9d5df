/*
 * Binds featured_recyclerview to FeaturedSugesstionFragment.mFeaturedRecyclerView at construction
 * and clears that field on unbind.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class FeaturedSugesstionFragment_ViewBinding implements Unbinder {
    private FeaturedSugesstionFragment target;

    public FeaturedSugesstionFragment_ViewBinding(FeaturedSugesstionFragment target,
            View source) {
        this.target = target;
        // The lookup fails with an error naming mFeaturedRecyclerView if the layout lacks the id
        // or the view is not a RecyclerView.
        target.mFeaturedRecyclerView =
                Utils.findRequiredViewAsType(source, R.id.featured_recyclerview,
                        "field 'mFeaturedRecyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        FeaturedSugesstionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind throw instead of clearing twice.
        this.target = null;

        target.mFeaturedRecyclerView = null;
    }
}
