/*
 * Exercises the playlist screens over three local tracks, keeping the media-store ids of Low Tide
 * and Paper Boats so that mediaStorePlaylist can insert a media-store playlist through a
 * ContentResolver. App playlists are made through the add-to-playlist dialog and named with
 * newPlaylistNamed; the dialog is reached from a folder's or track's sheet opened by menuOf, or
 * shown directly with PlaylistDialogs. Tests open PlaylistsActivity and its detail screens through
 * Ui, tap rows by text, and check lists, the playing title and Ui.queue. tearDown closes every Ui
 * screen; the dialog test expects each test to start with Favorites as the only playlist.
 */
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.b.b_2;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.ui.activity.FolderBrowserActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.DbPlaylistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistsActivity;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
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
import java.util.Set;

/** Playlists (drawer "Playlists"): the app's own ones and the media store's. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * The ids Device.addTrack returned, used as AUDIO_ID members of a media-store playlist.
     */
    private long lowTide, paperBoats;

    @Before
    public void setUp() {
        Device.install();
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        lowTide = Device.addTrack("Low Tide", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 2);
        paperBoats = Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 1);
        Device.startMusicService();
    }

    /** Taps the menu button on the row that shows the given text. */
    private static void menuOf(Activity screen, String text) {
        // The text view has no menu of its own, so the loop climbs to the first ancestor holding
        // ib_menu; assertNotNull fails first, with the text as the message, if no row shows it.
        View row = Device.findText(Device.layout(screen), text);
        assertNotNull(text, row);
        while (row.findViewById(R.id.ib_menu) == null) row = (View) row.getParent();
        row.findViewById(R.id.ib_menu).performClick();
        Device.settle();
    }

    private static String playing(Activity screen) {
        // The title from the screen's controller, which is what the service is playing.
        return MediaControllerCompat.getMediaController(screen).getMetadata().getDescription().getTitle().toString();
    }

    /** A media store playlist as the system's music app makes one: the row, then its members in play order. */
    private static void mediaStorePlaylist(String name, long... order) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        Uri playlist = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // The new playlist's id is the last path segment of the returned row URI, and its members
        // URI is built from that id.
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlist.getLastPathSegment()));
        for (int i = 0; i < order.length; i++) {
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, order[i]);
            // PLAY_ORDER counts from 1 in argument order, so ("Evening", paperBoats, lowTide)
            // plays Paper Boats and then Low Tide.
            member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i + 1);
            resolver.insert(members, member);
        }
    }

    /** The dialog's first row, then the name. */
    private static void newPlaylistNamed(String name) {
        Ui.tap(Ui.dialog(), "New playlist");
        ((EditText) Ui.find(Ui.dialog(), EditText.class)).setText(name);
        Ui.tap(Ui.dialog(), "Create");
    }

    /** Folder "Music" (all three songs) into a new playlist, through its sheet and the playlist dialog. */
    private static void newPlaylistOfMusicFolder(String name) {
        FolderBrowserActivity folders = Ui.open(FolderBrowserActivity.class);
        // Music's own sheet, not a track's, so the new playlist gets all three songs.
        menuOf(folders, "Music");
        Ui.tap(folders, "Add to playlist");
        newPlaylistNamed(name);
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
        // Favorites is there with 0 songs, and Road Trip has the three songs.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Favorites", "0 songs", "Road Trip", "3 songs")));

        Ui.tap(playlists, "Road Trip");
        Activity detail = Ui.next(playlists).get();
        assertEquals(DbPlaylistDetailActivity.class, detail.getClass());
        List<String> tracks = Ui.list(detail);
        // The playlist keeps Low Tide, Morning Light, Paper Boats in that order; the >= 0 check
        // makes sure Low Tide is present.
        assertTrue(tracks.toString(), tracks.indexOf("Low Tide") < tracks.indexOf("Morning Light")
                && tracks.indexOf("Morning Light") < tracks.indexOf("Paper Boats") && tracks.indexOf("Low Tide") >= 0);

        Ui.tap(detail, "Morning Light");
        assertEquals("Morning Light", playing(detail));
        // Tapping one track queues the whole playlist in its order.
        assertEquals(Arrays.asList("Low Tide", "Morning Light", "Paper Boats"), Ui.queue());
        MediaControllerCompat.getMediaController(detail).getTransportControls().skipToNext();
        Device.settle();
        assertEquals("Paper Boats", playing(detail));
        detail.findViewById(R.id.btn_shuffle).performClick();
        Device.settle();
        assertEquals(new HashSet<>(Arrays.asList("Low Tide", "Morning Light", "Paper Boats")), new HashSet<>(Ui.queue()));
        // Shuffle keeps the same tracks and starts playing the first one in the new order.
        assertEquals(Ui.queue().get(0), playing(detail));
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
        // The list screen, still open, shows the new count without being reopened.
        assertTrue(Ui.list(playlists).contains("2 songs"));
        opened.pause().stop().destroy(); // back to the list

        // Built-in playlists can't be deleted; the user's own only once the dialog is confirmed.
        menuOf(playlists, "Favorites");
        // The Favorites sheet offers no Delete.
        assertFalse(Ui.texts(playlists).contains("Delete"));
        menuOf(playlists, "Road Trip");
        Ui.tap(playlists, "Delete");
        // Cancel keeps the playlist.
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
        mediaStorePlaylist("Evening", paperBoats, lowTide);
        PlaylistsActivity playlists = Ui.open(PlaylistsActivity.class);
        List<String> texts = Ui.list(playlists);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Evening", "2 songs")));
        // Sticky headers over the media store's rows and the app's own.
        RecyclerView rows = (RecyclerView) Ui.find(playlists.findViewById(R.id.recycler_view), RecyclerView.class);
        Set<String> headers = new HashSet<>();
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof b_2) {
                for (RecyclerView.ViewHolder header : ((b_2) rows.getItemDecorationAt(i)).a.values()) {
                    headers.add(((TextView) header.itemView).getText().toString());
                }
            }
        }
        // One header per section, with its count in brackets: one media-store playlist, and
        // Favorites as the one app playlist.
        assertEquals(new HashSet<>(Arrays.asList("Device playlists (1)", "My playlists (1)")), headers);
        Ui.tap(playlists, "Evening");
        Activity detail = Ui.next(playlists).get();
        // A media-store playlist opens PlaylistDetailActivity, not DbPlaylistDetailActivity.
        assertEquals(PlaylistDetailActivity.class, detail.getClass());
        List<String> tracks = Ui.list(detail);
        assertTrue(tracks.toString(), tracks.indexOf("Paper Boats") >= 0 && tracks.indexOf("Paper Boats") < tracks.indexOf("Low Tide"));
        assertFalse(tracks.contains("Morning Light"));

        Ui.tap(detail, "Low Tide");
        assertEquals("Low Tide", playing(detail));
        assertTrue(Ui.texts(detail).toString(), Ui.texts(detail).containsAll(Arrays.asList("Playing from Playlist", "Evening")));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, MediaControllerCompat.getMediaController(detail).getPlaybackState().getState());
        // The queue follows PLAY_ORDER: Paper Boats, then Low Tide.
        assertEquals(Arrays.asList("Paper Boats", "Low Tide"), Ui.queue());
        detail.findViewById(R.id.btn_shuffle).performClick();
        Device.settle();
        assertEquals(new HashSet<>(Arrays.asList("Paper Boats", "Low Tide")), new HashSet<>(Ui.queue()));

        // A song taken out leaves the open screens at once; the folder's songs go in from the playlist dialog.
        menuOf(detail, "Low Tide");
        Ui.tap(detail, "Remove from playlist");
        assertFalse(Ui.list(detail).contains("Low Tide"));
        assertTrue(Ui.list(playlists).contains("1 song"));
        FolderBrowserActivity folders = Ui.open(FolderBrowserActivity.class);
        menuOf(folders, "Music");
        Ui.tap(folders, "Add to playlist");
        // Choosing Evening in the dialog adds Music's three songs to it.
        Ui.tap(Ui.dialog(), "Evening");
        assertTrue(Ui.list(detail).containsAll(Arrays.asList("Low Tide", "Morning Light")));
        // The 1 remaining song plus the 3 added gives 4, so Paper Boats is now in the playlist
        // twice.
        assertTrue(Ui.list(playlists).contains("4 songs"));

        menuOf(playlists, "Evening");
        Ui.tap(playlists, "Delete");
        Ui.tap(Ui.dialog(), "OK");
        assertFalse(Ui.list(playlists).contains("Evening"));
    }

    @Test
    public void autoPlaylistsShowWhatPlaybackRecorded() throws Exception {
        FolderBrowserActivity folders = Ui.open(FolderBrowserActivity.class);
        Ui.tap(folders, "Music");
        Ui.tap(folders, "Neon Harbor");
        for (String title : new String[]{"Morning Light", "Morning Light", "Low Tide"}) {
            Ui.list(folders);
            Ui.tap(folders.findViewById(R.id.recycler), title);
            assertEquals(title, playing(folders));
            // Morning Light is played twice and Low Tide once, two seconds apart.
            Device.advance(2000);
        }

        // The built-in playlists are started directly by their ids.
        DbPlaylistDetailActivity.start(folders, MusicMetadataPlaylist.RECENTLY_PLAYED_PLAYLIST_ID);
        List<String> recent = Ui.list(Ui.next(folders).get());
        // Three plays, but only 2 songs: Morning Light counts once.
        assertTrue(recent.toString(), recent.containsAll(Arrays.asList("Recently played", "2 songs")));
        // Most recent first, so Low Tide comes before Morning Light.
        assertTrue(recent.toString(), recent.indexOf("Low Tide") >= 0 && recent.indexOf("Low Tide") < recent.indexOf("Morning Light"));

        DbPlaylistDetailActivity.start(folders, MusicMetadataPlaylist.MOSTLY_PLAYED_PLAYLIST_ID);
        Activity most = Ui.next(folders).get();
        List<String> mostPlayed = Ui.list(most);
        // Morning Light, with two plays, ranks above Low Tide, with one.
        assertTrue(mostPlayed.toString(), mostPlayed.indexOf("Morning Light") >= 0 && mostPlayed.indexOf("Morning Light") < mostPlayed.indexOf("Low Tide"));

        // The heart in a track's sheet puts it in the favourites.
        menuOf(most, "Low Tide");
        // The heart button is in the sheet that menuOf just opened.
        most.findViewById(R.id.btn_favorite).performClick();
        Device.settle();
        PlaylistsActivity playlists = Ui.open(PlaylistsActivity.class);
        assertTrue(Ui.list(playlists).containsAll(Arrays.asList("Favorites", "1 song")));
        Ui.tap(playlists, "Favorites");
        List<String> favorites = Ui.list(Ui.next(playlists).get());
        assertTrue(favorites.toString(), favorites.contains("Low Tide") && !favorites.contains("Morning Light"));

        // A track of an app playlist goes into another one through the same dialog, and plays from there.
        menuOf(most, "Morning Light");
        // A track's sheet on an app playlist offers the same Add to playlist dialog.
        Ui.tap(most, "Add to playlist");
        newPlaylistNamed("Keep");
        assertTrue(Ui.list(playlists).toString(), Ui.list(playlists).containsAll(Arrays.asList("Keep", "1 song")));
        Ui.tap(playlists, "Keep");
        Activity keep = Ui.next(playlists).get();
        Ui.list(keep);
        Ui.tap(keep.findViewById(R.id.recycler_view), "Morning Light");
        assertEquals("Morning Light", playing(keep));
        // Keep holds only Morning Light, so it is the whole queue.
        assertEquals(Arrays.asList("Morning Light"), Ui.queue());
    }

    @Test
    public void theDialogNeedsANameAndTheListShowsTheNewPlaylist() {
        PlaylistsActivity playlists = Ui.open(PlaylistsActivity.class);
        View window = playlists.getWindow().getDecorView();
        // Every local track whose path contains /Music/, which is all three.
        List<MLocalTrack> all = LocalTrackLoader.searchTracks(playlists, "/Music/");
        PlaylistDialogs.showAddToPlaylistDialog(playlists, window, all);
        // A name of only spaces creates nothing, so Favorites stays the only playlist.
        newPlaylistNamed("  ");
        assertEquals(Arrays.asList("Favorites", "0 songs"), Ui.list(playlists));

        // The list reloads on its own once the tracks are stored.
        PlaylistDialogs.showAddToPlaylistDialog(playlists, window, all.subList(0, 2));
        newPlaylistNamed("Chill");
        assertTrue(Ui.list(playlists).toString(), Ui.list(playlists).containsAll(Arrays.asList("Chill", "2 songs")));
    }

    @Test
    public void anAppPlaylistSheetQueuesItsTracks() {
        FolderBrowserActivity folders = Ui.open(FolderBrowserActivity.class);
        Ui.tap(folders, "Music");
        Ui.tap(folders, "Pixie Parade");
        // Pixie Parade holds only Paper Boats, so the queue is that one track.
        Ui.tap(folders, "Paper Boats");
        PlaylistsActivity playlists = Ui.open(PlaylistsActivity.class);
        PlaylistDialogs.showAddToPlaylistDialog(playlists, playlists.getWindow().getDecorView(),
                LocalTrackLoader.searchTracks(playlists, "/Neon Harbor/").subList(1, 2));
        newPlaylistNamed("Road Trip");

        menuOf(playlists, "Road Trip");
        Ui.tap(playlists, "Play next");
        // Play next puts Road Trip's track right after the one playing.
        assertEquals(Arrays.asList("Paper Boats", "Morning Light"), Ui.queue());
        menuOf(playlists, "Road Trip");
        Ui.tap(playlists, "Add to playing queue");
        // Add to playing queue appends at the end, so Morning Light appears twice while Paper
        // Boats keeps playing.
        assertEquals(Arrays.asList("Paper Boats", "Morning Light", "Morning Light"), Ui.queue());
        assertEquals("Paper Boats", playing(playlists));
    }
}
