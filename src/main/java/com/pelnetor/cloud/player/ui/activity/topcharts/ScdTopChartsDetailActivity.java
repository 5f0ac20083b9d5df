/*
 * Shows one SoundCloud genre chart. start packs an MChartItem into the intent; onCreate unpacks
 * it, binds the views, injects the service and asks SoundcloudV2Service for the chart. The
 * response refills, in place, the tracks list that ChartTracksAdapter also holds, and then the
 * adapter is notified. Taps come back through the ItemActionListener methods, which index that
 * same list to start playback or to open a track's menu.
 */
package com.pelnetor.cloud.player.ui.activity.topcharts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.di.component.AppComponent;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.domain.model.soundcloud.v2.MGenreChartResponse;
import com.pelnetor.cloud.player.domain.model.soundcloud.v2.MTrackWithScore;
import com.pelnetor.cloud.player.domain.model.topcharts.MChartItem;
import com.pelnetor.cloud.player.domain.service.SoundcloudV2Service;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.topcharts.ChartTracksAdapter;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet2;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * A SoundCloud genre chart (Top 50 or New & Hot) in chart order. A tap plays the chart from the
 * tapped track.
 */
public class ScdTopChartsDetailActivity extends BaseActivity implements BaseLibraryAdapter.ItemActionListener {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    @Inject SoundcloudV2Service soundcloudService;

    private MChartItem chartItem;
    /**
     * Final and shared with the adapter, so it is only cleared and refilled; assigning a new list
     * here would leave the adapter showing the old one.
     */
    private final List<MediaMetadataCompat> tracks = new ArrayList<>();
    private ChartTracksAdapter adapter;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_chart_detail;
    }

    /**
     * The chart travels as a Parceler wrapper under "bundle_chart_item".
     */
    public static void start(Context context, MChartItem chartItem) {
        Intent starter = new Intent(context, ScdTopChartsDetailActivity.class);
        starter.putExtra("bundle_chart_item", Parcels.wrap(chartItem));
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before mToolbar and mRecyclerView are used below.
        ButterKnife.bind(this);
        // Injection fills soundcloudService, which the chart request further down needs; moving
        // that request above this call would hit a null field.
        AppComponent.builder()
                .contextModule(new ContextModule(this))
                .soundcloudModule(new SoundcloudModule())
                .appComponent(App.getInstance().appComponent)
                .build()
                .inject(this);

        // Undoes the Parcels.wrap done in start, so the extra's key here must match the key used
        // there.
        chartItem = Parcels.unwrap(getIntent().getParcelableExtra("bundle_chart_item"));

        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(chartItem.type + chartItem.title);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives, so the list shows empty until the
        // request below answers.
        adapter = new ChartTracksAdapter(this, tracks);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        // The genre key and the chart kind ("top" or "trending") select the chart
        soundcloudService.getChartOfGenre(chartItem.id, chartItem.getKeyForType(), 50, 0)
                .enqueue(new Callback<MGenreChartResponse>() {
                    @Override
                    public void onResponse(Call<MGenreChartResponse> call, Response<MGenreChartResponse> response) {
                        // A failed status or a missing collection leaves the list as it was, which
                        // is empty on the first load; otherwise each item's track is converted to
                        // MediaMetadataCompat in response order.
                        if (response.isSuccessful() && response.body().collection != null) {
                            // Clearing first means a later response replaces the entries rather
                            // than appending to them.
                            tracks.clear();
                            for (MTrackWithScore item : response.body().collection) {
                                tracks.add(MediaMetadataUtils.toMediaMetadata(item.track));
                            }
                            // Retrofit on Android delivers this callback on the main thread, so
                            // the adapter can be notified directly.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<MGenreChartResponse> call, Throwable t) {
                        // Network errors are only logged, and the list keeps whatever it held.
                        Timber.e(t, "Could not load the chart");
                    }
                });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onItemClick(View v, int position, int adapterPosition) {
        // The tapped track's media id tells PlaybackLauncher where to begin inside the whole
        // tracks list; position indexes tracks directly, so it must follow the adapter's order.
        PlaybackLauncher.playQueueFromMediaId(this,
                tracks.get(position).getDescription().getMediaId(),
                tracks,
                getString(R.string.top_charts),
                chartItem.type + chartItem.title);
    }

    @Override public void onMenuClick(int position) {
        // Shows the menu for the entry at position in the base activity's bottom sheet.
        TrackBottomSheet2.showTrackMenu(this, getBottomSheetLayout(), tracks.get(position));
    }

    @Override public void onSelectionChanged(int position, int adapterPosition) {
    }
}
