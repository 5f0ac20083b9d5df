/*
 * Checks FolderBrowserActivity against four media-store tracks, with MusicService started; the
 * expected folders Music/Neon Harbor, its subfolder Live and Music/Pixie Parade match the second
 * argument given to addTrack. Tests open the screen with Ui.open, read its visible texts in order
 * with Ui.list, tap rows by text, and compare queued titles through Ui.queue. tearDown closes
 * every screen Ui opened. In the expected lists, a folder shows as its name followed by its song
 * count, and an entered folder starts with a "... name" up row.
 */
package com.pelnetor.cloud.player.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.FolderBrowserActivity;
import com.pelnetor.melocloud.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The folder browser (drawer "Folders"): folders with song counts, entering and leaving, playing. */
@RunWith(RobolectricTestRunner.class)
public class FolderBrowserTest {

    /**
     * Set by open; the helpers read it, so open must run first.
     */
    private FolderBrowserActivity screen;

    @Before
    public void setUp() {
        Device.install();
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("Low Tide", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 2);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 1);
        Device.addTrack("Encore", "Neon Harbor/Live", "Harbor Lights", "Electronic", 2017, 1);
        Device.startMusicService();
    }

    private void open() {
        screen = Ui.open(FolderBrowserActivity.class);
    }

    private MediaControllerCompat controller() {
        // The controller that the screen registered when it connected to the service.
        return MediaControllerCompat.getMediaController(screen);
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Test
    public void listsFoldersEntersLeavesAndPlays() {
        open();
        List<String> root = Ui.list(screen);
        // At the root, Music counts all four songs, including the one under Live.
        assertTrue(root.toString(), root.containsAll(Arrays.asList("Root folder reached", "Music", "4 songs")));

        Ui.tap(screen, "Music");
        List<String> music = Ui.list(screen);
        // Neon Harbor counts 3: its two tracks plus Encore in Live.
        assertTrue(music.toString(), music.containsAll(Arrays.asList("... Music", "Neon Harbor", "3 songs", "Pixie Parade", "1 song")));
        // Neon Harbor is listed before Pixie Parade.
        assertTrue(music.indexOf("Neon Harbor") < music.indexOf("Pixie Parade"));

        Ui.tap(screen, "Neon Harbor");
        List<String> folder = Ui.list(screen);
        // The up row, the Live subfolder with its count, then each track followed by its artist,
        // with Low Tide before Morning Light.
        assertEquals(Arrays.asList("... Neon Harbor", "Live", "1 song", "Low Tide", "Neon Harbor", "Morning Light", "Neon Harbor"), folder);

        // A track plays with the folder's own tracks as the queue, not those of its subfolders.
        Ui.tap(screen, "Morning Light");
        assertEquals("Morning Light", controller().getMetadata().getDescription().getTitle().toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller().getPlaybackState().getState());
        // Encore, under Live, is not in the queue.
        assertEquals(Arrays.asList("Low Tide", "Morning Light"), Ui.queue());

        // The up row and back both leave a folder; back at the root leaves the screen.
        Ui.tap(screen, "... Neon Harbor");
        assertTrue(Ui.list(screen).contains("Pixie Parade"));
        // From Music, back goes up to the root; only a second back, at the root, finishes the
        // screen.
        screen.onBackPressed();
        Device.settle();
        assertTrue(Ui.list(screen).contains("Root folder reached"));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shufflesTheTracksUnderTheFolder() {
        open();
        Ui.tap(screen, "Music");
        Ui.tap(screen, "Neon Harbor");
        // The fab takes every track under the folder, subfolders included, so Encore is queued
        // here.
        screen.findViewById(R.id.fab).performClick();
        Device.settle();
        // Compared as sets, since shuffle order varies.
        assertEquals(new HashSet<>(Arrays.asList("Low Tide", "Morning Light", "Encore")), new HashSet<>(Ui.queue()));
        // Playback starts at the first queued track.
        assertEquals(Ui.queue().get(0), controller().getMetadata().getDescription().getTitle().toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller().getPlaybackState().getState());
    }

    @Test
    public void countsOnlyTheSongsInsideEachFolder() {
        // "Neon" is a prefix of "Neon Harbor": its count must not take the other folder's songs.
        Device.addTrack("Glow", "Neon", "Signs", "Electronic", 2019, 1);
        open();
        Ui.tap(screen, "Music");
        List<String> music = Ui.list(screen);
        // The row after Neon is its count: 1 for Glow, not 4, which would add Neon Harbor's 3.
        assertEquals(music.toString(), "1 song", music.get(music.indexOf("Neon") + 1));
        Ui.tap(screen, "Neon");
        screen.findViewById(R.id.fab).performClick();
        Device.settle();
        assertEquals(Arrays.asList("Glow"), Ui.queue());
        // The folder's sheet acts on its own songs too.
        screen.onBackPressed();
        Device.settle();
        // The menu button sits two parents above the title text.
        View row = Device.findText(Device.layout(screen), "Neon");
        ((View) row.getParent().getParent()).findViewById(R.id.ib_menu).performClick();
        Device.settle();
        Ui.tap(screen, "Add to playing queue");
        // Adding appends, and the queue already held Glow from the shuffle, so Glow appears twice.
        assertEquals(Arrays.asList("Glow", "Glow"), Ui.queue());
    }

    @Test
    public void hidesWhatHoldsNoSongs() {
        File storage = Environment.getExternalStorageDirectory();
        Device.writeMp3(new File(storage, "Podcasts/episode.mp3")); // not in the media store
        Device.writeMp3(new File(storage, "Music/Neon Harbor/demo.mp3"));
        // An empty directory.
        new File(storage, "Empty").mkdirs();
        File hidden = new File(storage, ".hidden/Secret.mp3");
        Device.writeMp3(hidden);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, hidden.getPath());
        values.put(MediaStore.Audio.Media.TITLE, "Secret");
        // The hidden file has a media-store entry, yet the root must still list only Music.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        open();
        List<String> root = Ui.list(screen);
        // Podcasts has no store entry, Empty has no files, and .hidden is a dot folder, so none of
        // them appears.
        assertEquals(Arrays.asList("Root folder reached", "Music", "4 songs"), root);
        Ui.tap(screen, "Music");
        Ui.tap(screen, "Neon Harbor");
        // demo.mp3 is on disk in a listed folder but has no store entry, so no row shows it.
        assertFalse(Ui.list(screen).contains("demo"));
    }
}
