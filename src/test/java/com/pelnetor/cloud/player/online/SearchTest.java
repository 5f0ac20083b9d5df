/*
 * Drives the search screen in Robolectric with both of its tabs: SOUNDCLOUD lists results fetched
 * over HTTP from the server named by the BaseUrl.PROPERTY system property, and LIBRARY lists
 * matches among tracks added to the device. The open helper launches the screen with an optional
 * query and waits until catalogue results are on screen; submit types a new query and waits until
 * loading ends. tab, rows, emptyViewShown and progressShown reach each tab through the pager's
 * cached fragment and lay the screen out before reading it. Tests then tap rows or track sheets
 * and check PlaybackManager's queue, the played stream and the favourites.
 */
package com.pelnetor.cloud.player.online;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.di.module.BaseUrl;
import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.SearchLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.details.AlbumDetailActivity;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.TopChartsActivity;
import com.pelnetor.cloud.player.ui.adapter.search.SearchTabsAdapter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.melocloud.free.R;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The search screen: SoundCloud results from the stand-in server in tab 0, the library's in tab 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class SearchTest {

    /**
     * Pager positions of the two tabs; titleId picks which text view holds a row's title in each.
     */
    private static final int SOUNDCLOUD = 0;
    private static final int LIBRARY = 1;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the same server and queue state.
        Online.install();
    }

    @Test
    public void toolbarSearchItemOpensTheSearch() {
        // setup() runs create, start and resume, so the toolbar menu exists before the item is
        // fired.
        Activity charts = Robolectric.buildActivity(TopChartsActivity.class).setup().get();
        Device.settle();
        ((Toolbar) charts.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchLibraryActivity.class, Device.next(charts).getClass());
    }

    @Test
    public void showsTheCatalogueAndLibraryMatches() {
        Device.addTrack("Neon Nights", "Kai Lumen", "Afterglow", "Pop", 2019, 1);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        // "neon" matches one song by title, one album and one artist name, while Paper Boats
        // matches nothing and must not be listed.
        Device.addTrack("Harbor Song", "Neon Harbor", "Neon Lights", "Electronic", 2016, 3);
        SearchLibraryActivity search = open("neon");
        // Most played first
        assertEquals(asList("Midnight Drive", "Glass City", "Low Tide", "Open Sky"), rows(search, SOUNDCLOUD));
        // Songs, then albums, then artists
        assertEquals(asList("Neon Nights", "Neon Lights", "Neon Harbor"), rows(search, LIBRARY));
    }

    @Test
    public void libraryResultsPlayOrOpenTheirDetails() {
        Device.addTrack("Neon Nights", "Kai Lumen", "Afterglow", "Pop", 2019, 1);
        Device.addTrack("Harbor Song", "Neon Harbor", "Neon Lights", "Electronic", 2016, 3);
        SearchLibraryActivity search = open("neon");
        // Called for its layout pass, so the rows exist before they are tapped.
        rows(search, LIBRARY);
        tapRow(search, LIBRARY, "Neon Lights");
        assertEquals(AlbumDetailActivity.class, Device.next(search).getClass());
        tapRow(search, LIBRARY, "Neon Harbor");
        assertEquals(ArtistDetailActivity.class, Device.next(search).getClass());
        tapRow(search, LIBRARY, "Neon Nights");
        // A tapped library song is queued alone, which is why the queue size is 1.
        Online.await("Neon Nights", () -> Online.SOURCES.size() > 0);
        assertEquals("Neon Nights", PlaybackManager.getInstance().getCurrentTrack().getDescription().getTitle());
        assertEquals(1, PlaybackManager.getInstance().queue.size());
    }

    @Test
    public void emptyQueryOrNoMatchShowsTheEmptyView() {
        // A null query leaves the intent without a "query" extra and skips the wait, so both tabs
        // start empty.
        SearchLibraryActivity search = open(null);
        assertTrue(emptyViewShown(search, SOUNDCLOUD) && emptyViewShown(search, LIBRARY));

        Device.addTrack("Neon Nights", "Kai Lumen", "Afterglow", "Pop", 2019, 1);
        submit(search, "neon");
        assertFalse(emptyViewShown(search, SOUNDCLOUD) || emptyViewShown(search, LIBRARY));

        submit(search, "zzzz");
        // Awaited rather than asserted at once, because the catalogue tab reports no results only
        // after the server answers.
        Online.await("the empty views", () -> emptyViewShown(search, SOUNDCLOUD) && emptyViewShown(search, LIBRARY));
        assertEquals(asList(), rows(search, SOUNDCLOUD));
        assertEquals(asList(), rows(search, LIBRARY));
    }

    @Test
    public void aSearchWithTheServerOutOfReachStopsLoading() throws IOException {
        String server = System.getProperty(BaseUrl.PROPERTY);
        // Binding port 0 and closing the socket yields a port with nothing listening, which
        // replaces the port in the base URL.
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        System.setProperty(BaseUrl.PROPERTY, HttpUrl.parse(server).newBuilder().port(gone.getLocalPort()).build().toString());
        try {
            SearchLibraryActivity search = Robolectric.buildActivity(SearchLibraryActivity.class,
                    new Intent().putExtra("query", "neon")).setup().get();
            Online.await("the search to stop loading", () -> !progressShown(search, SOUNDCLOUD));
            assertTrue(emptyViewShown(search, SOUNDCLOUD));
        } finally {
            // The original address is put back even when the test fails, so later tests reach the
            // server again.
            System.setProperty(BaseUrl.PROPERTY, server);
        }
    }

    @Test
    public void aRecreatedScreenStillSearches() {
        Device.addTrack("Neon Nights", "Kai Lumen", "Afterglow", "Pop", 2019, 1);
        // recreate() destroys and rebuilds the activity before the query is typed, so the search
        // must work in the new instance.
        SearchLibraryActivity search = Robolectric.buildActivity(SearchLibraryActivity.class, new Intent())
                .setup().recreate().get();
        Device.settle();
        submit(search, "neon");
        assertEquals(asList("Neon Nights"), rows(search, LIBRARY));
    }

    @Test
    public void nextPageLoadsOnScrollAndStopsAtTheEnd() {
        // "a" matches all 24 catalogue tracks: a page of 20, one of 4, then an empty one
        SearchLibraryActivity search = open("a");
        RecyclerView list = Online.list(tab(search, SOUNDCLOUD));
        // Only the first page of 20 is loaded on open.
        assertEquals(20, dataRows(list));

        // Each pass scrolls to the last row, which asks for the next page: pass 1 fetches 4, pass
        // 2 gets an empty page, and pass 3 must fetch nothing more.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Device.layout(search);
            Device.settle();
            Device.advance(500);
            Device.layout(search);
        }
        // Each track once, most played first, and no load-more row left at the end
        List<String> titles = new ArrayList<>();
        for (Object track : ((com.jude.easyrecyclerview.a.d_2<?>) list.getAdapter()).g()) titles.add(((MTrack) track).title);
        // 24 distinct titles means no page was loaded twice.
        assertEquals(24, new HashSet<>(titles).size());
        assertEquals(asList("Bright Side Up", "Blue Hour Walk"), asList(titles.get(0), titles.get(titles.size() - 1)));
        // An item count of exactly 24 means no load-more row is left after the last track.
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAResultPlaysItsStream() {
        SearchLibraryActivity search = open("neon");
        // Glass City's art was seen before, so it is ready at once while the first row's, announced
        // with the new queue, still loads.
        List<Uri> art = new ArrayList<>();
        for (Object track : ((com.jude.easyrecyclerview.a.d_2<?>) Online.list(tab(search, SOUNDCLOUD)).getAdapter()).g()) {
            art.add(MediaMetadataUtils.toMediaMetadata((MTrack) track).getDescription().getIconUri());
        }
        // Glass City's art is preloaded, so only the first row's art is still pending when the tap
        // comes.
        Online.await("Glass City's art", loaded(art.get(1)));
        tapRow(search, SOUNDCLOUD, "Glass City");

        String stream = BaseUrl.of("https://api.soundcloud.com/tracks/102/stream?client_id=YOUR_API_KEY_1");
        // Playback is confirmed by the exact stream URL being requested, not only by the UI.
        Online.await("the stream of Glass City", () -> Online.played(stream));
        assertEquals("Glass City", PlaybackManager.getInstance().getCurrentTrack().getDescription().getTitle());
        // Tapping one result queues all 4 results.
        assertEquals(4, PlaybackManager.getInstance().queue.size());
        // The first row's art arriving late leaves the session on the tapped track.
        Online.await("Midnight Drive's art", loaded(art.get(0)));
        // The late art must not replace the session's metadata with the first row's track.
        assertEquals("Glass City", MediaControllerCompat.getMediaController(search).getMetadata().getDescription().getTitle());
    }

    /** Loads the picture as the music service does (a load under way is joined); true once it is there. */
    private static BooleanSupplier loaded(Uri uri) {
        // A one-element array, because the anonymous target may only capture an effectively final
        // local; the returned supplier is polled by Online.await.
        boolean[] ready = {false};
        Glide.with(RuntimeEnvironment.getApplication()).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                ready[0] = true;
            }
        });
        return () -> ready[0];
    }

    @Test
    public void trackSheetAddsToQueueAndFavourites() {
        SearchLibraryActivity search = open("neon");
        openSheet(search, "Low Tide");
        Online.tapMenuRow(Device.layout(search), search.getString(R.string.menu_add_to_playing_queue));
        // Adding to an empty queue makes the added track, media id "103", the current one.
        Online.await("Low Tide in the queue", () -> PlaybackManager.getInstance().queue.size() == 1);
        assertEquals("103", PlaybackManager.getInstance().getCurrentTrack().getDescription().getMediaId());

        assertFalse(MusicMetadata.isFavorited("101"));
        openSheet(search, "Midnight Drive");
        Device.layout(search).findViewById(R.id.btn_favorite).performClick();
        assertTrue(MusicMetadata.isFavorited("101"));
        // A second tap takes it out of the favourites again
        openSheet(search, "Midnight Drive");
        Device.layout(search).findViewById(R.id.btn_favorite).performClick();
        assertFalse(MusicMetadata.isFavorited("101"));
    }

    private static void openSheet(SearchLibraryActivity search, String title) {
        // The menu button sits in the row that holds the title text, not in the title view itself.
        View row = parentRow(Online.find(tab(search, SOUNDCLOUD), R.id.tv_track_name, title));
        row.findViewById(R.id.ib_menu).performClick();
        Device.settle();
    }

    private static void tapRow(SearchLibraryActivity search, int position, String title) {
        parentRow(Online.find(tab(search, position), titleId(position), title)).performClick();
        Device.settle();
    }

    /**
     * Climbs until the parent is the RecyclerView, returning the item view whose click the list
     * handles.
     */
    private static View parentRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static SearchLibraryActivity open(String query) {
        Intent intent = new Intent();
        if (query != null) intent.putExtra("query", query);
        SearchLibraryActivity search = Robolectric.buildActivity(SearchLibraryActivity.class, intent).setup().get();
        if (query != null) {
            // Waits until the catalogue tab shows neither its empty view nor its progress
            // indicator.
            Online.await("results of " + query, () -> !emptyViewShown(search, SOUNDCLOUD) && !progressShown(search, SOUNDCLOUD));
        }
        Device.settle();
        return search;
    }

    private static void submit(SearchLibraryActivity search, String query) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, true);
        Online.await("an answer to " + query, () -> !progressShown(search, SOUNDCLOUD));
    }

    private static View tab(Activity search, int position) {
        ViewPager pager = (ViewPager) search.findViewById(R.id.view_pager);
        // Reads the fragment the adapter has cached for that position, so the tab must already
        // have been created.
        return ((SearchTabsAdapter) pager.getAdapter()).getCachedFragment(position).getView();
    }

    private static List<String> rows(Activity search, int position) {
        Device.layout(search);
        RecyclerView list = Online.list(tab(search, position));
        // A hidden list, such as one replaced by the empty view, counts as no rows.
        return list.isShown() ? Online.texts(list, titleId(position)) : asList();
    }

    private static int titleId(int position) {
        return position == SOUNDCLOUD ? R.id.tv_track_name : R.id.tv_title;
    }

    private static int dataRows(RecyclerView list) {
        return ((com.jude.easyrecyclerview.a.d_2<?>) list.getAdapter()).f();
    }

    private static boolean emptyViewShown(Activity search, int position) {
        Device.layout(search);
        // The view with id native_ad is what these tests treat as the tab's empty view; isShown is
        // true only when it and all its ancestors are visible.
        return tab(search, position).findViewById(R.id.native_ad).isShown();
    }

    private static boolean progressShown(Activity search, int position) {
        Device.layout(search);
        return tab(search, position).findViewById(R.id.progress_loading).isShown();
    }
}
