/*
 * Binds for_you_recyclerview to ForYouSuggestionFragment.mForYouRecyclerView and clears that field
 * when unbound.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class ForYouSuggestionFragment_ViewBinding
        implements Unbinder {
    private ForYouSuggestionFragment target;

    public ForYouSuggestionFragment_ViewBinding(ForYouSuggestionFragment target, View source) {
        this.target = target;
        // Fails with an error naming mForYouRecyclerView if the id is missing from source or the
        // view is not a RecyclerView.
        target.mForYouRecyclerView = Utils.findRequiredViewAsType(source, R.id.for_you_recyclerview, "field 'mForYouRecyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        ForYouSuggestionFragment target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mForYouRecyclerView = null;
    }

}
