/*
 * Runs the top-charts screens under Robolectric with the responses Online installs before each
 * test. openChart starts TopChartsActivity, presses a chart-kind button, taps a genre or country
 * tile and waits for the detail screen's list to fill. rows reads that list's titles in order, and
 * tapRow scrolls to a title and clicks its whole row. A tap on a genre chart plays the track
 * through PlaybackManager, while a tap on a country chart opens SearchLibraryActivity. Steps whose
 * result comes later are checked with Online.await, which takes a description and a condition.
 */
package com.pelnetor.cloud.player.online;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetor.cloud.player.di.module.BaseUrl;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.SearchLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.ScdTopChartsDetailActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.SpotifyTopChartDetailActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.TopChartsActivity;
import com.pelnetor.melocloud.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Top charts: SoundCloud charts by genre, Spotify charts by country, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class TopChartsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each chart test starts from what Online.install sets up.
        Online.install();
    }

    @Test
    public void genreChartListsItsTracksInOrderAndPlaysOne() {
        Activity chart = openChart(R.id.btn_top_charts_by_genres, "Top 50 Hip-hop & Rap");
        assertEquals(ScdTopChartsDetailActivity.class, chart.getClass());
        // Most played first
        assertEquals(asList("No Ceiling", "Concrete Psalms"), rows(chart));

        tapRow(chart, "Concrete Psalms");
        // Track 107's SoundCloud stream URL, passed through BaseUrl.of before it is compared with
        // what Online.played reports.
        String stream = BaseUrl.of("https://api.soundcloud.com/tracks/107/stream?client_id=YOUR_API_KEY_1");
        // The current track is read only after its stream has been requested.
        Online.await("the stream of Concrete Psalms", () -> Online.played(stream));
        assertEquals("Concrete Psalms", PlaybackManager.getInstance().getCurrentTrack().getDescription().getTitle());
        // The queue holds both listed rows, not only the tapped track.
        assertEquals(2, PlaybackManager.getInstance().queue.size());
    }

    @Test
    public void countryTop50ListsItsTracksAndATapSearchesThemOnSoundCloud() {
        Activity chart = openChart(R.id.btn_top_charts_by_country, "Top 50 United States");
        assertEquals(SpotifyTopChartDetailActivity.class, chart.getClass());
        // All six titles, in the order the chart lists them.
        assertEquals(asList("No Ceiling", "Bright Side Up", "Heartbeat Delay", "Velvet Hours", "Midnight Drive", "Ghost Notes"),
                rows(chart));

        tapRow(chart, "No Ceiling");
        // A tap on a country-chart row does not play anything; Device.next returns the search
        // activity that the tap started.
        Activity search = Device.next(chart);
        assertEquals(SearchLibraryActivity.class, search.getClass());
        // The query joins the title and the artist with a space: "No Ceiling" + " " + "Kid
        // Meridian".
        assertEquals("No Ceiling Kid Meridian", search.getIntent().getStringExtra("query"));
        // The results arrive later, so the test waits until No Ceiling is the only track name
        // shown.
        Online.await("SoundCloud's No Ceiling", () -> Online.texts(Device.layout(search), R.id.tv_track_name).equals(asList("No Ceiling")));
    }

    /** Top charts, the chart kind's button, then the tile of the genre or country. */
    private static Activity openChart(int kind, String tile) {
        // setup() creates, starts and resumes the activity and makes it visible, so findViewById
        // works on its views.
        TopChartsActivity charts = Robolectric.buildActivity(TopChartsActivity.class).setup().get();
        Device.settle();
        charts.findViewById(kind).performClick();
        Device.settle();
        Online.tapTile(charts, (RecyclerView) charts.findViewById(R.id.recycler_view), tile);
        // The chart activity that the tile's click started.
        Activity chart = Device.next(charts);
        // Returning only once the list has a row lets callers compare rows() directly.
        Online.await("the chart " + tile, () -> !rows(chart).isEmpty());
        return chart;
    }

    private static List<String> rows(Activity chart) {
        // The tv_title text of each row in the recycler view, in the order Online.texts gives
        // them.
        return Online.texts(Device.layout(chart).findViewById(R.id.recycler_view), R.id.tv_title);
    }

    private static void tapRow(Activity chart, String title) {
        // scrollTo may return a child inside the row, so the loop climbs parents until it reaches
        // track_root_layout, the view that takes the click.
        View view = Online.scrollTo(chart, (RecyclerView) chart.findViewById(R.id.recycler_view), title);
        while (view.getId() != R.id.track_root_layout) view = (View) view.getParent();
        view.performClick();
        Device.settle();
    }
}
