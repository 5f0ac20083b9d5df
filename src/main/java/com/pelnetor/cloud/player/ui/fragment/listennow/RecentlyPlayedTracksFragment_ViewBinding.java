/*
 * Binds views of a RecentlyPlayedTracksFragment from a source view. The constructor fills its root
 * layout, title and list fields and routes clicks on btn_more to onClickButtonMore; unbind
 * reverses all of it. Each lookup throws if the id is missing or the view is of the wrong type,
 * and the quoted field or method name is used in that error message.
 */
package com.pelnetor.cloud.player.ui.fragment.listennow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class RecentlyPlayedTracksFragment_ViewBinding implements Unbinder {
    private RecentlyPlayedTracksFragment target;
    /**
     * Holds btn_more so unbind can still detach the click listener after the target has been
     * cleared.
     */
    private View view;

    public RecentlyPlayedTracksFragment_ViewBinding(RecentlyPlayedTracksFragment target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_more, "method 'onClickButtonMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClickButtonMore();
            }
        });
    }

    @Override
    public void unbind() {
        RecentlyPlayedTracksFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.tvTitle = null;
        target.recyclerView = null;

        view.setOnClickListener(null);
        view = null;
    }
}
