/*
 * Shows a horizontal strip of four chart entries built from the first two injected countries, each
 * paired with a "Top 50 " and a "Viral 50 " chart. onViewCreated injects the country list, fills
 * chartItems, and attaches a ChartItemsAdapter with item spacing. No click listener is set on the
 * adapter here.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelnetor.cloud.player.di.component.AppComponent2;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.NetworkModule2;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.domain.model.spotify.MCountry;
import com.pelnetor.cloud.player.domain.model.topcharts.MChartItem;
import com.pelnetor.cloud.player.ui.adapter.topcharts.ChartItemsAdapter;
import com.pelnetor.cloud.player.ui.decoration.SpacingItemDecoration;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeaturedSugesstionFragment extends BaseMediaFragment {
    @BindView(R.id.featured_recyclerview) RecyclerView mFeaturedRecyclerView;
    List<MChartItem> chartItems;
    ChartItemsAdapter adapter;
    @Inject List<MCountry> countries;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_featured_suggestion;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must run before the loop below, which reads countries.
        AppComponent2.builder().contextModule(new ContextModule(getActivity()))
                .soundcloudModule(new SoundcloudModule())
                .networkModule2(new NetworkModule2()).appComponent(this.getAppComponent()).build().inject(this);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        this.mFeaturedRecyclerView.setLayoutManager(mLayoutManager);
        this.chartItems = new ArrayList<>();
        // Needs at least two countries, or get throws IndexOutOfBoundsException; the resulting
        // order is country 0 Top, country 0 Viral, country 1 Top, country 1 Viral.
        for (int i = 0; i < 2; i++) {
            this.chartItems.add(new MChartItem(countries.get(i), "Top 50 "));
            this.chartItems.add(new MChartItem(countries.get(i), "Viral 50 "));
        }
        this.adapter = new ChartItemsAdapter(getActivity(), this.chartItems);
        // The spacing is the padding_small dimension cast to int, which drops any fractional
        // pixel.
        this.mFeaturedRecyclerView.addItemDecoration(new SpacingItemDecoration(
                (int) getResources().getDimension(R.dimen.padding_small)));
        this.mFeaturedRecyclerView.setAdapter(this.adapter);
    }
}
