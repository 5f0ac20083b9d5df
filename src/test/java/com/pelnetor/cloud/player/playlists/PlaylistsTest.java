package com.pelnetor.cloud.player.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.EditText;

import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.FolderBrowserActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.DbPlaylistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistsActivity;
import com.pelnetor.melocloud.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Playlists (drawer "Playlists"): the app's own ones and the media store's. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    private long lowTide, morningLight, paperBoats;

    @Before
    public void setUp() {
        Device.install();
        morningLight = Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        lowTide = Device.addTrack("Low Tide", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 2);
        paperBoats = Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 1);
        Device.startMusicService();
    }

    /** Taps the menu button on the row that shows the given text. */
    private static void menuOf(Activity screen, String text) {
        View row = Device.findText(Device.layout(screen), text);
        assertNotNull(text, row);
        while (row.findViewById(R.id.ib_menu) == null) row = (View) row.getParent();
        row.findViewById(R.id.ib_menu).performClick();
        Device.settle();
    }

    private static String playing(Activity screen) {
        return MediaControllerCompat.getMediaController(screen).getMetadata().getDescription().getTitle().toString();
    }

    /** Folder "Music" (all three songs) into a new playlist, through its sheet and the playlist dialog. */
    private static void newPlaylistOfMusicFolder(String name) {
        FolderBrowserActivity folders = Ui.open(FolderBrowserActivity.class);
        menuOf(folders, "Music");
        Ui.tap(folders, "Add to playlist");
        Ui.tap(Ui.dialog(), "New playlist");
        ((EditText) Ui.find(Ui.dialog(), EditText.class)).setText(name);
        Ui.tap(Ui.dialog(), "Create");
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Test
    public void newPlaylistGetsTracksAndPlaysThemInOrder() throws Exception {
        newPlaylistOfMusicFolder("Road Trip");

        PlaylistsActivity playlists = Ui.open(PlaylistsActivity.class);
        List<String> texts = Ui.list(playlists);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Favorites", "0 songs", "Road Trip", "3 songs")));

        Ui.tap(playlists, "Road Trip");
        Activity detail = Ui.next(playlists).get();
        assertEquals(DbPlaylistDetailActivity.class, detail.getClass());
        List<String> tracks = Ui.list(detail);
        assertTrue(tracks.toString(), tracks.indexOf("Low Tide") < tracks.indexOf("Morning Light")
                && tracks.indexOf("Morning Light") < tracks.indexOf("Paper Boats") && tracks.indexOf("Low Tide") >= 0);

        Ui.tap(detail, "Morning Light");
        assertEquals("Morning Light", playing(detail));
        assertEquals(Arrays.asList("Low Tide", "Morning Light", "Paper Boats"), Ui.queue());
        MediaControllerCompat.getMediaController(detail).getTransportControls().skipToNext();
        Device.settle();
        assertEquals("Paper Boats", playing(detail));
    }

    @Test
    public void removingATrackAndDeletingAPlaylistChangeTheList() throws Exception {
        newPlaylistOfMusicFolder("Road Trip");
        PlaylistsActivity playlists = Ui.open(PlaylistsActivity.class);
        Ui.tap(playlists, "Road Trip");
        ActivityController<Activity> opened = Ui.next(playlists);
        Activity detail = opened.get();

        menuOf(detail, "Low Tide");
        Ui.tap(detail, "Remove from playlist");
        List<String> tracks = Ui.list(detail);
        assertFalse(tracks.toString(), tracks.contains("Low Tide"));
        assertTrue(tracks.toString(), tracks.containsAll(Arrays.asList("2 songs", "Morning Light", "Paper Boats")));
        assertTrue(Ui.list(playlists).contains("2 songs"));
        opened.pause().stop().destroy(); // back to the list

        // Built-in playlists can't be deleted; the user's own only once the dialog is confirmed.
        menuOf(playlists, "Favorites");
        assertFalse(Ui.texts(playlists).contains("Delete"));
        menuOf(playlists, "Road Trip");
        Ui.tap(playlists, "Delete");
        Ui.tap(Ui.dialog(), "Cancel");
        assertTrue(Ui.list(playlists).contains("Road Trip"));
        menuOf(playlists, "Road Trip");
        Ui.tap(playlists, "Delete");
        Ui.tap(Ui.dialog(), "OK");
        assertFalse(Ui.list(playlists).contains("Road Trip"));
        assertTrue(Ui.list(playlists).contains("Favorites"));
    }

    @Test
    public void mediaStorePlaylistOpensPlaysAndIsDeleted() throws Exception {
        // As the system's music app makes one: the playlist row, then its members in play order.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Evening");
        Uri playlist = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlist.getLastPathSegment()));
        long[] order = {paperBoats, lowTide};
        for (int i = 0; i < order.length; i++) {
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, order[i]);
            member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i + 1);
            resolver.insert(members, member);
        }

        PlaylistsActivity playlists = Ui.open(PlaylistsActivity.class);
        List<String> texts = Ui.list(playlists);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Evening", "2 songs")));
        Ui.tap(playlists, "Evening");
        Activity detail = Ui.next(playlists).get();
        assertEquals(PlaylistDetailActivity.class, detail.getClass());
        List<String> tracks = Ui.list(detail);
        assertTrue(tracks.toString(), tracks.indexOf("Paper Boats") >= 0 && tracks.indexOf("Paper Boats") < tracks.indexOf("Low Tide"));
        assertFalse(tracks.contains("Morning Light"));

        Ui.tap(detail, "Low Tide");
        assertEquals("Low Tide", playing(detail));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, MediaControllerCompat.getMediaController(detail).getPlaybackState().getState());
        assertEquals(Arrays.asList("Paper Boats", "Low Tide"), Ui.queue());
        detail.findViewById(R.id.btn_shuffle).performClick();
        Device.settle();
        assertEquals(new HashSet<>(Arrays.asList("Paper Boats", "Low Tide")), new HashSet<>(Ui.queue()));

        menuOf(playlists, "Evening");
        Ui.tap(playlists, "Delete");
        Ui.tap(Ui.dialog(), "OK");
        assertFalse(Ui.list(playlists).contains("Evening"));
    }
}
