/*
 * Inflates fragment_listen_now through BaseMediaFragment and adds no behaviour beyond the base
 * class; newInstance returns a plain instance with no arguments.
 */
package com.pelnetor.cloud.player.ui.fragment.listennow;

import android.os.Bundle;
import android.view.View;

import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.melocloud.free.R;

public final class ListenNowFragment extends BaseMediaFragment {

    public static ListenNowFragment newInstance() {
        return new ListenNowFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_listen_now;
    }

}
