/*
 * Shows a horizontal strip of chart entries read from the stored "favorite_genres" preference,
 * each forced to the "Top 50 " type. onViewCreated injects the genre list, parses the stored JSON
 * into MChartItem objects, and hands that list to a ChartItemsAdapter whose clicks come back to
 * onItemClick. A click opens ScdTopChartsDetailActivity for the entry at that position. The menu
 * and selection callbacks do nothing.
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
import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.topcharts.MChartItem;
import com.pelnetor.cloud.player.ui.activity.topcharts.ScdTopChartsDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.topcharts.ChartItemsAdapter;
import com.pelnetor.cloud.player.ui.decoration.SpacingItemDecoration;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui2.GsonProvider;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ForYouSuggestionFragment
        extends BaseMediaFragment
        implements BaseLibraryAdapter.ItemActionListener {
    @BindView(R.id.for_you_recyclerview)
    RecyclerView mForYouRecyclerView;
    ChartItemsAdapter adapter;
    List<MChartItem> chartItems;
    @Inject
    List<MGenre> genres;
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_for_you_suggestion;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppComponent2.builder().contextModule(new ContextModule(getActivity()))
                .soundcloudModule(new SoundcloudModule())
                .networkModule2(new NetworkModule2()).appComponent(this.getAppComponent()).build().inject(this);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mForYouRecyclerView.setLayoutManager(mLayoutManager);
        // "favorite_genres" is expected to hold a JSON array of chart items, and an empty array
        // is the fallback when nothing is stored.
        String genre = PreferenceStore.getString2("favorite_genres", "[]");
        chartItems = new ArrayList<>();
        // Gson builds one MChartItem per array element; with the "[]" default the list is empty
        // and the strip shows nothing, and malformed JSON makes fromJson throw.
        chartItems.addAll(Arrays.asList(GsonProvider.getGson().fromJson(genre, MChartItem[].class)));
        // The type is overwritten on every element, so any type saved with an entry is ignored.
        for (int i = 0; i < chartItems.size(); i++) {
            chartItems.get(i).type = "Top 50 ";
        }
        adapter = new ChartItemsAdapter(getActivity(), chartItems);
        // Clicks reach onItemClick only because this listener is set.
        adapter.listener = this;
        // Tells RecyclerView that adapter content changes do not alter its own size.
        mForYouRecyclerView.setHasFixedSize(true);
        mForYouRecyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.padding_small)));
        mForYouRecyclerView.setAdapter(adapter);
    }

    @Override
    public final void onMenuClick(int ids) {

    }

    @Override
    public final void onSelectionChanged(int selectionCount, int ids) {

    }

    @Override
    public final void onItemClick(View parent, int position, int id) {
        // position indexes chartItems, the same list the adapter shows, so it stays valid while
        // that list is unchanged.
        ScdTopChartsDetailActivity.start(getActivity(), chartItems.get(position));
    }
}
