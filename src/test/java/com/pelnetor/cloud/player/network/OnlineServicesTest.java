package com.pelnetor.cloud.player.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.common.AppConstants;
import com.pelnetor.cloud.player.di.component.AppComponent;
import com.pelnetor.cloud.player.di.component.AppComponent2;
import com.pelnetor.cloud.player.di.component.DaggerComponent;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.LastfmModule;
import com.pelnetor.cloud.player.di.module.NetworkModule2;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.domain.model.lastfm.MArtistResponse;
import com.pelnetor.cloud.player.domain.model.lastfm.MTag;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;
import com.pelnetor.cloud.player.domain.model.soundcloud.v2.MGenreChartResponse;
import com.pelnetor.cloud.player.domain.model.soundcloud.v2.MSearchTrackResponse;
import com.pelnetor.cloud.player.domain.model.soundcloud.v2.MTrackWithScore;
import com.pelnetor.cloud.player.domain.model.topcharts.MChartItem;
import com.pelnetor.cloud.player.domain.service.LastfmService;
import com.pelnetor.cloud.player.domain.service.SoundcloudV2Service;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.ScdTopChartsDetailActivity;
import com.pelnetor.cloud.player.ui.fragment.search.ScdSearchFragment;
import com.pelnetor.cloud.player.ui.fragment.topcharts.ChartItemsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Response;

/**
 * The online services as the screens get them from the app's components, against the stand-in
 * server that the app's base-URL setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {

    private SoundcloudV2Service soundcloud;
    private LastfmService lastfm;

    @Before
    public void setUp() throws Exception {
        Device.install();
        ContextModule context = new ContextModule(App.getAppContext());
        // Each component built and injected as its screen does.
        ScdSearchFragment search = new ScdSearchFragment();
        AppComponent.builder().appComponent(App.getInstance().appComponent).contextModule(context)
                .soundcloudModule(new SoundcloudModule()).build().inject(search);
        soundcloud = injected(search, "soundcloudService");
        ArtistDetailActivity artist = new ArtistDetailActivity();
        DaggerComponent.builder().contextModule(context).appComponent(App.getInstance().appComponent)
                .lastfmModule(new LastfmModule()).build().inject(artist);
        lastfm = injected(artist, "lastfmService");
    }

    @SuppressWarnings("unchecked")
    private static <T> T injected(Object screen, String name) throws ReflectiveOperationException {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(screen);
    }

    private static List<String> titles(List<MTrack> tracks) {
        List<String> titles = new ArrayList<>();
        for (MTrack track : tracks) {
            titles.add(track.title + " - " + track.getSubtitle());
        }
        return titles;
    }

    @Test
    public void soundcloudSearchFindsTheMatchingTracksPageByPage() throws Exception {
        Response<MSearchTrackResponse> first = soundcloud.search("neon", "genre", 0, 2).execute();
        assertTrue(first.isSuccessful());
        HttpUrl sent = first.raw().request().url();
        assertEquals(AppConstants.apiKeys[0], sent.queryParameter("client_id"));
        assertEquals("[Midnight Drive - Neon Harbor, Glass City - Neon Harbor]", titles(first.body().collection).toString());
        assertEquals("Electronic", first.body().facets.get(0).filters.get(0).value);

        MSearchTrackResponse second = soundcloud.search("neon", "genre", 2, 2).execute().body();
        assertEquals("[Low Tide - Neon Harbor, Open Sky - Neon Harbor]", titles(second.collection).toString());
        assertTrue(soundcloud.search("neon", "genre", 4, 2).execute().body().collection.isEmpty());

        // Another query, other tracks; a query nothing matches, no tracks.
        assertEquals("[Bright Side Up - Pixie Parade, Sugar Radio - Pixie Parade]",
                titles(soundcloud.search("pixie", "genre", 0, 2).execute().body().collection).toString());
        assertTrue(soundcloud.search("no such song", "genre", 0, 20).execute().body().collection.isEmpty());
    }

    @Test
    public void genreChartsComeInChartOrder() throws Exception {
        ChartItemsFragment charts = new ChartItemsFragment();
        AppComponent2.builder().contextModule(new ContextModule(App.getAppContext())).soundcloudModule(new SoundcloudModule())
                .networkModule2(new NetworkModule2()).appComponent(App.getInstance().appComponent).build().inject(charts);
        List<MGenre> genres = injected(charts, "genres");

        List<String> top = new ArrayList<>();
        for (MGenre genre : genres) {
            MChartItem item = new MChartItem(genre, MChartItem.TYPE_TOP_CHART);
            top.add(item.title + ": " + titles(chart(item)));
        }
        assertTrue(top.toString(), top.contains("Hip-hop & Rap: [No Ceiling - Kid Meridian, Concrete Psalms - Kid Meridian]"));
        assertTrue(top.toString(), top.contains("Country: []"));

        List<MTrack> all = chart(new MChartItem(genres.get(0), MChartItem.TYPE_TOP_CHART));
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).playbackCount >= all.get(i).playbackCount);
        }
        List<MTrack> newest = chart(new MChartItem(genres.get(0), MChartItem.TYPE_NEW_HOT));
        assertEquals(all.size(), newest.size());
        for (int i = 1; i < newest.size(); i++) {
            assertTrue(newest.get(i - 1).createdAt.compareTo(newest.get(i).createdAt) >= 0);
        }
    }

    /** The chart as ScdTopChartsDetailActivity asks for it. */
    private List<MTrack> chart(MChartItem item) throws Exception {
        ScdTopChartsDetailActivity screen = new ScdTopChartsDetailActivity();
        AppComponent.builder().contextModule(new ContextModule(App.getAppContext())).soundcloudModule(new SoundcloudModule())
                .appComponent(App.getInstance().appComponent).build().inject(screen);
        SoundcloudV2Service service = injected(screen, "soundcloudService");
        MGenreChartResponse response = service.getChartOfGenre(item.id, item.getKeyForType(), 50, 0).execute().body();
        List<MTrack> tracks = new ArrayList<>();
        for (MTrackWithScore scored : response.collection) {
            tracks.add(scored.track);
        }
        return tracks;
    }

    @Test
    public void chartPicturesLoadFromTheSameSetting() throws Exception {
        MChartItem item = new MChartItem(new MGenre("soundcloud:genres:pop", "Pop", "pop.png"), MChartItem.TYPE_TOP_CHART);
        assertPng(new HttpUrlFetcher(new GlideUrl(item.getImageUrl())));
    }

    @Test
    public void lastfmArtistInfoCarriesTheArtistsTags() throws Exception {
        Response<MArtistResponse> response = lastfm.getArtistInfo("Mara Quill").execute();
        HttpUrl sent = response.raw().request().url();
        assertTrue(sent.queryParameter("api_key") != null && "json".equals(sent.queryParameter("format")));
        List<String> tags = new ArrayList<>();
        for (MTag tag : response.body().artist.tags.tag) {
            tags.add(tag.name);
        }
        assertEquals("[indie, folk, singer-songwriter]", tags.toString());
    }

    @Test
    public void anUnknownArtistGivesAnErrorAndNoPicture() throws Exception {
        Response<MArtistResponse> response = lastfm.getArtistInfo("Nobody We Know").execute();
        // What ArtistDetailActivity checks before it shows tags.
        assertFalse(response.isSuccessful());
        assertNull(response.body());
        assertTrue(response.errorBody().string().contains("\"error\":6"));

        // Artist pictures, as Glide loads them for the artist lists: a known artist's comes, an
        // unknown artist's load fails.
        ModelLoader<MLocalArtist, InputStream> pictures = Glide.buildStreamModelLoader(MLocalArtist.class, App.getAppContext());
        MLocalArtist artist = new MLocalArtist();
        artist.artistName = "Mara Quill";
        assertPng(pictures.getResourceFetcher(artist, 64, 64));
        artist.artistName = "Nobody We Know";
        try {
            pictures.getResourceFetcher(artist, 64, 64).loadData(Priority.NORMAL);
            fail();
        } catch (Exception expected) {
            // Glide reports the load as failed.
        }
    }

    private static void assertPng(DataFetcher<InputStream> fetcher) throws Exception {
        try {
            InputStream picture = fetcher.loadData(Priority.NORMAL);
            assertEquals(0x89, picture.read());
            assertEquals('P', picture.read());
        } finally {
            fetcher.cleanup();
        }
    }
}
