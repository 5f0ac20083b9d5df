/*
 * Shows one Spotify chart. onCreate unpacks the MChartItem that start put in the intent, binds the
 * views and requests the chart's CSV text from a service built on the spot. readChart turns that
 * text into MediaMetadataCompat entries, using readCsvLine on each line, and the result refills
 * the tracks list that the adapter shares. A tap builds a search query from the entry's title and
 * artist and opens SearchLibraryActivity with it.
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

import com.pelnetor.cloud.player.di.module.NetworkModule2;
import com.pelnetor.cloud.player.domain.model.topcharts.MChartItem;
import com.pelnetor.cloud.player.ui.activity.SearchLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.topcharts.ChartTracksAdapter;
import com.pelnetor.melocloud.free.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * A country's Spotify Top 50 or Viral 50 in chart order. Spotify tracks can't be streamed here: a
 * tap searches the track on SoundCloud.
 */
public class SpotifyTopChartDetailActivity extends BaseActivity implements BaseLibraryAdapter.ItemActionListener {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    private MChartItem chartItem;
    /**
     * Shared with ChartTracksAdapter, so it is only cleared and refilled, never replaced.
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
        Intent starter = new Intent(context, SpotifyTopChartDetailActivity.class);
        starter.putExtra("bundle_chart_item", Parcels.wrap(chartItem));
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        chartItem = Parcels.unwrap(getIntent().getParcelableExtra("bundle_chart_item"));

        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(chartItem.type + chartItem.title);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChartTracksAdapter(this, tracks);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        // The chart kind ("regional" or "viral") and the country code select the chart
        new NetworkModule2().provideSpotifyChartsService()
                .getChart(chartItem.getKeyForType(), chartItem.id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!response.isSuccessful()) {
                            return;
                        }
                        try {
                            tracks.clear();
                            // The body is read whole as text and parsed on the callback thread;
                            // reading it can throw IOException, which the catch below only logs.
                            tracks.addAll(readChart(response.body().string()));
                            adapter.notifyDataSetChanged();
                        } catch (IOException e) {
                            Timber.e(e, "Could not read the chart");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Timber.e(t, "Could not load the chart");
                    }
                });
    }

    /**
     * One track per CSV line that starts with its position: Position,"Track Name","Artist",
     * [Streams,]URL. The URL ends in the Spotify track id, which becomes the media id.
     */
    static List<MediaMetadataCompat> readChart(String csv) {
        List<MediaMetadataCompat> chart = new ArrayList<>();
        // Splits on LF or CRLF. String.split drops trailing empty lines, and any empty line left
        // yields a single empty field, which the check below skips.
        for (String line : csv.split("\r?\n")) {
            List<String> fields = readCsvLine(line);
            // A line needs at least position, name, artist and URL, and a first field of digits
            // only, which drops the header row and any other text. Example: 3,"Song,
            // Live","Band",1200,…/track/abc gives five fields and is kept.
            if (fields.size() < 4 || !fields.get(0).matches("\\d+")) {
                continue;
            }
            // The URL is taken as the last field, so both 4-field lines and 5-field lines with a
            // stream count work.
            String url = fields.get(fields.size() - 1);
            // The media id is the text after the last '/', for example abc for …/track/abc; with
            // no '/' at all, lastIndexOf gives -1 and the whole URL is kept.
            chart.add(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, url.substring(url.lastIndexOf('/') + 1))
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, fields.get(1))
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, fields.get(2))
                    .putString("resource_from", "spotify")
                    .build());
        }
        return chart;
    }

    /**
     * The fields of one CSV line; a quoted field may hold commas and doubled quotes.
     */
    private static List<String> readCsvLine(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        // True between an opening and a closing quote; commas in that stretch are kept as text.
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Inside quotes, two quotes in a row stand for one, and i++ skips the second. Trace of
            // "a ""b"", c",d: the first field becomes a "b", c and the second becomes d.
            if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // The last field has no comma after it, so it is added here; an empty line therefore
        // yields one empty field.
        fields.add(field.toString());
        return fields;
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
        MediaMetadataCompat track = tracks.get(position);
        // The query is the title, a space, then the artist, both read back from the metadata that
        // readChart built.
        SearchLibraryActivity.start(this, track.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                + " " + track.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
    }

    @Override public void onMenuClick(int position) {
    }

    @Override public void onSelectionChanged(int position, int adapterPosition) {
    }
}
