/*
 * Shows a two-column grid of chart entries, one per injected genre or country, for a chart type
 * and host passed as arguments. newInstance stores both strings in the arguments bundle and
 * onCreate reads them back. onViewCreated then injects the genre and country lists, builds the
 * MChartItem list and attaches the adapter. A click on an entry opens one of two detail
 * activities, chosen by the same chartHost check that picked genres or countries, so the list and
 * the click target always agree.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelnetor.cloud.player.di.component.AppComponent2;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.NetworkModule2;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.spotify.MCountry;
import com.pelnetor.cloud.player.domain.model.topcharts.MChartItem;
import com.pelnetor.cloud.player.ui.activity.topcharts.ScdTopChartsDetailActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.SpotifyTopChartDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.topcharts.ChartItemsAdapter;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChartItemsFragment extends BaseMediaFragment implements BaseLibraryAdapter.ItemActionListener {
    ChartItemsAdapter adapter;
    @Inject
    List<MCountry> countries;
    @Inject
    List<MGenre> genres;
    List<MChartItem> chartItems;
    String chartType;
    String chartHost;
    @BindView(R.id.recycler_view) RecyclerView recylerView;

    /**
     * params becomes the host and type the chart type; for example newInstance("SoundCloud", "Top
     * 50 ") yields genre entries whose type is "Top 50 ".
     */
    public static ChartItemsFragment newInstance(String params, String type) {
        ChartItemsFragment fragment = new ChartItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chart_type", type);
        bundle.putString("chart_host", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_genres_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        chartType = getArguments().getString("chart_type");
        chartHost = getArguments().getString("chart_host");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs here rather than in onCreate, so genres and countries stay null until the
        // view exists.
        AppComponent2.builder().contextModule(new ContextModule(getActivity()))
                .soundcloudModule(new SoundcloudModule())
                .networkModule2(new NetworkModule2()).appComponent(this.getAppComponent()).build().inject(this);
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 2,
                LinearLayoutManager.VERTICAL, false);
        recylerView.setLayoutManager(grid);
        this.chartItems = new ArrayList<>();
        int i;
        // The match ignores case, so "soundcloud" also picks genres; any other host, including
        // "Spotify", falls back to countries.
        if (this.chartHost.equalsIgnoreCase("SoundCloud")) {
            for (i = 0; i < this.genres.size(); i++)
                this.chartItems.add(new MChartItem(genres.get(i), chartType));
        } else
            for (i = 0; i < this.countries.size(); i++)
                this.chartItems.add(new MChartItem(countries.get(i), chartType));
        // The adapter gets this same list, so the positions passed to onItemClick index the
        // entries it shows.
        adapter = new ChartItemsAdapter(getActivity(), this.chartItems, (byte) 0);
        adapter.listener = this;
        recylerView.setAdapter(adapter);
    }

    @Override public final void onItemClick(View view, int pos, int itemId) {
        if (this.chartHost.equalsIgnoreCase("SoundCloud"))
            ScdTopChartsDetailActivity.start(getActivity(),
                this.chartItems.get(pos));
        else
            SpotifyTopChartDetailActivity.start(getActivity(), this.chartItems.get(pos));
    }

    /**
     * Menu and selection callbacks from the adapter are ignored here.
     */
    @Override public final void onMenuClick(int ids) {

    }

    @Override public final void onSelectionChanged(int selectionCount, int ids) {

    }
}
