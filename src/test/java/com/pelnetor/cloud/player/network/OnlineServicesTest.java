package com.pelnetor.cloud.player.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/**
 * The online services as the app's own loaders reach them, against the stand-in server that the
 * app's base-URL setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from a fresh Device.install().
        Device.install();
    }

    @Test
    public void anUnknownArtistHasNoPicture() throws Exception {
        // Artist pictures, as Glide loads them for the artist lists: a known artist's comes, an
        // unknown artist's load fails.
        ModelLoader<MLocalArtist, InputStream> pictures = Glide.buildStreamModelLoader(MLocalArtist.class, App.getAppContext());
        MLocalArtist artist = new MLocalArtist();
        artist.artistName = "Mara Quill";
        DataFetcher<InputStream> fetcher = pictures.getResourceFetcher(artist, 64, 64);
        try {
            InputStream picture = fetcher.loadData(Priority.NORMAL);
            assertEquals(0x89, picture.read());
            assertEquals('P', picture.read());
        } finally {
            // Runs even when a read or an assertion fails, so this fetcher is released before the
            // second load.
            fetcher.cleanup();
        }
        // The same artist object is reused, so only the name differs between the two loads.
        artist.artistName = "Nobody We Know";
        try {
            pictures.getResourceFetcher(artist, 64, 64).loadData(Priority.NORMAL);
            // fail() throws an AssertionError, an Error that the catch of Exception below does not
            // swallow. Only an Exception thrown by loadData counts as the expected failure.
            fail();
        } catch (Exception expected) {
            // Glide reports the load as failed.
        }
    }
}
