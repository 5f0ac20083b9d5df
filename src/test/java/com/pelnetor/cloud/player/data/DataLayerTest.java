/*
 * Checks the app's database as start-up leaves it and as playlists use it. setUp writes two music
 * files into the device's media store through Device, then turns what LocalTrackLoader reads back
 * into MediaMetadataCompat items. The first test reads the install-time preference and the
 * built-in playlists. The second adds a user playlist after the built-in ones and files the same
 * tracks into it and into Favorites.
 */
package com.pelnetor.cloud.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database (ActiveAndroid models) as App.onCreate leaves it and as the screens and
 * the player use it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Both tracks of setUp in the loader's order, which is by title key, so Morning Light comes
     * first.
     */
    private List<MediaMetadataCompat> tracks;

    @Before
    public void setUp() {
        // Device.install runs first: it deletes the Music folder an earlier test left and
        // recreates the media store provider that addTrack writes to.
        Device.install();
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        tracks = new ArrayList<>();
        for (MLocalTrack track : LocalTrackLoader.getAllTracks(App.getAppContext())) {
            tracks.add(MediaMetadataUtils.toMediaMetadata(track));
        }
    }

    @Test
    public void appStartsWithItsDatabaseAndInstallTime() {
        assertNotNull(App.getInstance().appComponent);
        // With 0 as the default, the check below fails if start-up never wrote the install time.
        long installed = App.getAppContext().getSharedPreferences("souncloud-downloader-sp", Context.MODE_PRIVATE)
                .getLong("FIRST_TIME_INSTALL", 0);
        assertTrue(installed > 0 && installed <= System.currentTimeMillis());

        List<String> names = new ArrayList<>();
        for (MusicMetadataPlaylist playlist : MusicMetadataPlaylist.getAll()) {
            names.add(playlist.getId() + " " + playlist.getTitle());
        }
        // Compared as one string, so the order, the ids 1 to 5 and the repeated "Playing queue"
        // title are all fixed on a fresh database.
        assertEquals("[1 Recently played, 2 Most played, 3 Favorites, 4 Playing queue, 5 Playing queue]",
                names.toString());
        assertEquals(3L, (long) MusicMetadataPlaylist.getFavoritePlaylist().getId());
    }

    @Test
    public void userPlaylistsFollowTheBuiltInOnesAndShareTracks() {
        // Called again after start-up; the id 6 asserted below holds only if this second call adds
        // no built-in rows.
        MusicMetadataPlaylist.prePopulate(App.getAppContext());
        MusicMetadataPlaylist mine = new MusicMetadataPlaylist();
        mine.playlistName = "Road trip";
        mine.save();
        assertEquals(6L, (long) mine.getId());
        // getPlaylists leaves the five built-in rows out, so only Road trip is counted.
        assertEquals(1, MusicMetadataPlaylist.getPlaylists().size());

        // One track may stand in several playlists, once in each.
        for (MusicMetadataPlaylist playlist : new MusicMetadataPlaylist[]{mine, MusicMetadataPlaylist.getFavoritePlaylist()}) {
            for (MediaMetadataCompat track : tracks) {
                // Each playlist and track pair gets its own row, so two tracks in two playlists
                // give four rows.
                MusicMetadata row = MusicMetadata.create(track);
                row.playlist = playlist;
                row.save();
            }
        }
        String mediaId = tracks.get(0).getDescription().getMediaId();
        // Looked up by media id and the playlist id as a string: 6 is Road trip, 3 is Favorites.
        assertNotNull(MusicMetadata.getById(mediaId, "6"));
        assertNotNull(MusicMetadata.getById(mediaId, "3"));

        MusicMetadataPlaylist shown = MusicMetadataPlaylist.getById(6);
        // Both values come from Road trip's own two rows, so the Favorites copies of the same
        // tracks are not counted.
        assertEquals("2 songs", shown.getSubtitle());
        assertEquals(2, shown.getImageUrls().size());
    }
}
