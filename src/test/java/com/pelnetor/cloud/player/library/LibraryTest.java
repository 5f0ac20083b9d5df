/*
 * Drives the music library screen through Robolectric. Each test starts after Device.install and
 * three tracks spread over two albums, two artists and two genres, then Device.startMusicService
 * and a newly opened MusicLibraryActivity. Tests act through the visible widgets: tabs, toolbar
 * menu, rows, each row's menu sheet, dialogs and the contextual bar. They then check what the app
 * stored: PlaybackManager's queue and current track, its playlists and favourites, the audio files
 * and settings that survive a reopen. Lists load asynchronously, so every lookup goes through
 * until(), which repeats Device.settle until the expected text appears or five seconds pass.
 */
package com.pelnetor.cloud.player.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.TagEditorActivity;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.details.AlbumDetailActivity;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.details.GenreDetailActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistsActivity;
import com.pelnetor.cloud.player.ui.fragment.library.AlbumLibraryFragment;
import com.pelnetor.cloud.player.ui.fragment.library.ArtistLibraryFragment;
import com.pelnetor.cloud.player.ui.fragment.library.LocalGenreFragment;
import com.pelnetor.cloud.player.ui.fragment.library.LocalTrackFragment;
import com.pelnetor.melocloud.free.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The music library: the four tabs, their sort and grid menus, multi-select with the
 * contextual bar, the album/artist/genre details, and the per-track sheet's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The screen under test; open() replaces it whenever a test reopens the library.
     */
    private BaseActivity library;

    @Before
    public void setUp() throws Exception {
        // Calling this again, as the empty-library test does, leaves the device with no tracks.
        Device.install();
        // The tests rely on these titles and on the order they are added: the playlist test treats
        // audio ids 3 and 2 as Paper Boats and City Rain.
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("City Rain", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 2);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2014, 1);
        Device.startMusicService();
        library = open();
    }

    @Test
    public void eachTabListsTheLibraryAndATappedSongPlaysWithTheListAsQueue() {
        assertShown(LocalTrackFragment.class, "City Rain", "Morning Light", "Paper Boats");
        assertShown(AlbumLibraryFragment.class, "Confetti", "Harbor Lights");
        assertShown(ArtistLibraryFragment.class, "Neon Harbor", "Pixie Parade");
        assertShown(LocalGenreFragment.class, "Electronic", "Pop");

        click(row(LocalTrackFragment.class, "Morning Light"));
        // Tapping a song queues the whole list in its shown order and plays the tapped one.
        assertEquals(List.of("City Rain", "Morning Light", "Paper Boats"), queue());
        assertEquals("Morning Light", current());

        // The shuffle-all row is found by its text, like a song.
        click(row(LocalTrackFragment.class, "Shuffle all"));
        // The queue holds all three tracks and playback starts at its first entry.
        assertEquals(3, PlaybackManager.getInstance().tempQueue.size());
        assertEquals(queue().get(0), current());
    }

    @Test
    public void sortMenusOrderTheSongsAndAlbumsAndAreKept() throws Exception {
        // Tabs by position: 0 songs, 1 albums, 2 artists, 3 genres.
        selectTab(0);
        menu(R.id.menu_sort_by_za);
        assertShown(LocalTrackFragment.class, "Paper Boats", "Morning Light", "City Rain");

        selectTab(1);
        menu(R.id.menu_sort_by_year);
        // Harbor Lights (2016) comes before Confetti (2014), so the year order is newest first.
        assertShown(AlbumLibraryFragment.class, "Harbor Lights", "Confetti");

        // After a restart the screen opens on the albums tab, sorted as chosen, and the songs stay Z-A.
        reset(Settings.class, "instance");
        library = open();
        // The checked item shows that the sort chosen before the reset was read back.
        assertTrue(toolbar().getMenu().findItem(R.id.menu_sort_by_year).isChecked());
        assertShown(AlbumLibraryFragment.class, "Harbor Lights", "Confetti");
        assertShown(LocalTrackFragment.class, "Paper Boats", "Morning Light", "City Rain");
    }

    @Test
    public void gridSizeMenuSetsTheColumnsOfThatTabOnly() {
        selectTab(0);
        // The songs tab has no grid size menu.
        assertNull(toolbar().getMenu().findItem(R.id.menu_grid_size));
        selectTab(2);
        menu(R.id.menu_grid_size_2);
        assertNotNull(row(ArtistLibraryFragment.class, "Neon Harbor"));
        menu(R.id.menu_grid_size_4);
        assertNotNull(row(ArtistLibraryFragment.class, "Neon Harbor"));
        selectTab(1);
        // The albums tab offers no single-column size.
        assertFalse(toolbar().getMenu().findItem(R.id.menu_grid_size_1).isVisible());
        menu(R.id.menu_grid_size_3);
        assertEquals(3, spans(AlbumLibraryFragment.class));
        assertNotNull(row(AlbumLibraryFragment.class, "Confetti"));

        // Reopened without clearing settings: each tab keeps its own span count, 3 for albums and
        // 4 for artists.
        library = open();
        assertEquals(3, spans(AlbumLibraryFragment.class));
        assertEquals(4, spans(ArtistLibraryFragment.class));
    }

    @Test
    public void fastScrollLabelIsTheInitialOfTheRowScrolledTo() {
        FastScrollRecyclerView list = (FastScrollRecyclerView) tab(LocalTrackFragment.class).getView()
                .findViewById(R.id.recycler_view);
        Device.layout(library);
        // The list starts with the shuffle-all row; the last row is "Paper Boats".
        assertEquals("P", list.scrollToPositionAtProgress(1f));
    }

    @Test
    public void listsFollowTheMediaStore() {
        // A change ends a selection, whose positions would no longer match.
        longClick(row(LocalTrackFragment.class, "City Rain"));
        // A fourth track with a new album, artist and genre must appear on all four tabs without a
        // reopen.
        Device.addTrack("Zebra Crossing", "Kid Meridian", "Concrete Psalms", "Hip-Hop", 2019, 1);
        Device.settle();
        assertNotNull(row(LocalTrackFragment.class, "Zebra Crossing"));
        assertNotNull(row(AlbumLibraryFragment.class, "Concrete Psalms"));
        assertNotNull(row(ArtistLibraryFragment.class, "Kid Meridian"));
        assertNotNull(row(LocalGenreFragment.class, "Hip-Hop"));
        // cab is the contextual bar opened by the long click above; null means the change closed
        // it.
        assertNull(library.cab);
    }

    @Test
    public void anEmptyLibraryShowsTheEmptyMessage() throws Exception {
        Device.install();
        library = open();
        View songs = tab(LocalTrackFragment.class).getView();
        assertEquals(View.VISIBLE, songs.findViewById(R.id.empty_view).getVisibility());
        assertNotNull(Device.findText(songs, library.getString(R.string.empty_song_view)));

        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        // The empty view goes once the added track has loaded, without reopening the screen.
        until(() -> songs.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, songs.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void anAlbumOpensItsTracksInOrderAndPlaysThem() {
        click(row(AlbumLibraryFragment.class, "Harbor Lights"));
        Activity album = Device.next(library);
        assertTrue(album instanceof AlbumDetailActivity);
        List<String> texts = texts(album, "City Rain");
        // The album lists by track number (Morning Light is 1, City Rain 2), not by title, and
        // only its own tracks.
        assertTrue(texts.indexOf("Morning Light") < texts.indexOf("City Rain"));
        assertFalse(texts.contains("Paper Boats"));

        click(Device.findText(album.getWindow().getDecorView(), "City Rain"));
        // The queue follows the album's order and starts at the tapped track.
        assertEquals(List.of("Morning Light", "City Rain"), queue());
        assertEquals("City Rain", current());

        // The open album follows the media store.
        Device.addTrack("Evening Tide", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 3);
        Device.settle();
        assertTrue(texts(album, "Evening Tide").contains("Evening Tide"));
    }

    @Test
    public void anArtistOpensWithItsLastfmTagsAndTracks() {
        click(row(ArtistLibraryFragment.class, "Neon Harbor"));
        Activity artist = Device.next(library);
        assertTrue(artist instanceof ArtistDetailActivity);
        // Waits for the tag chillwave as well as a track, since the tags may arrive after the
        // tracks.
        List<String> texts = texts(artist, "chillwave", "City Rain");
        assertTrue(texts.containsAll(List.of("electronic", "synthwave", "chillwave")));
        assertTrue(texts.containsAll(List.of("Harbor Lights", "Morning Light", "City Rain")));
        click(Device.findText(artist.getWindow().getDecorView(), "Harbor Lights"));
        // Tapping an album on the artist screen opens that album.
        assertTrue(Device.next(artist) instanceof AlbumDetailActivity);

        // Last.fm does not know this one: the screen shows its songs without tags.
        Device.addTrack("Lone Tune", "Nobody Known", "Quiet", "Folk", 2020, 1);
        Device.settle();
        click(row(ArtistLibraryFragment.class, "Nobody Known"));
        texts = texts(Device.next(library), "Lone Tune");
        assertTrue(texts.contains("Lone Tune"));
        // No tag from the first artist is shown for an artist without tags.
        assertFalse(texts.contains("electronic"));
    }

    @Test
    public void aGenreOpensItsTracks() {
        click(row(LocalGenreFragment.class, "Electronic"));
        Activity genre = Device.next(library);
        assertTrue(genre instanceof GenreDetailActivity);
        List<String> texts = texts(genre, "Morning Light", "City Rain");
        assertTrue(texts.containsAll(List.of("Morning Light", "City Rain")));
        assertFalse(texts.contains("Paper Boats"));

        click(Device.findText(genre.getWindow().getDecorView(), "Morning Light"));
        // This queue is in title order, City Rain before Morning Light, and leaves out the Pop
        // track.
        assertEquals(List.of("City Rain", "Morning Light"), queue());
    }

    @Test
    public void playNextAndAddToQueueChangeThePlayingQueue() {
        click(row(LocalTrackFragment.class, "City Rain"));
        sheet(LocalTrackFragment.class, "Paper Boats", "Play next");
        // The tap queued [City Rain, Morning Light, Paper Boats] and plays City Rain. Play next
        // inserts Paper Boats right after the current track and keeps its later copy.
        assertEquals(List.of("City Rain", "Paper Boats", "Morning Light", "Paper Boats"), queue());
        assertEquals("Paper Boats", PlaybackManager.getInstance().getNextTrack().getDescription().getTitle().toString());

        sheet(LocalTrackFragment.class, "Morning Light", "Add to playing queue");
        // Add to playing queue appends at the end, and the current track stays the same.
        assertEquals(List.of("City Rain", "Paper Boats", "Morning Light", "Paper Boats", "Morning Light"), queue());
        assertEquals("City Rain", current());
    }

    @Test
    public void addToPlaylistStoresTheTracksInTheChosenPlaylistOnce() {
        sheet(LocalTrackFragment.class, "Morning Light", "Add to playlist");
        // Choosing the new-playlist item opens a second dialog, which asks for the name.
        chooseItem(library.getString(R.string.new_playlist));
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Road trip");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle();
        assertEquals(List.of("Morning Light"), playlist("Road trip"));

        // The album's tracks go in; the one already there is not stored twice.
        selectTab(1);
        sheet(AlbumLibraryFragment.class, "Harbor Lights", "Add to playlist");
        chooseItem("Road trip");
        Device.settle();
        // Of the album's two tracks, Morning Light is already in the playlist, so only City Rain
        // is appended.
        assertEquals(List.of("Morning Light", "City Rain"), playlist("Road trip"));
    }

    @Test
    public void deleteRemovesTheTrackOnlyOnceConfirmed() {
        // Track files sit under external storage as Music/<artist>/<title>.mp3.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "Music/Pixie Parade/Paper Boats.mp3");
        sheet(LocalTrackFragment.class, "Paper Boats", "Delete");
        // Cancelling keeps both the file and the row.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        Device.settle();
        assertTrue(file.exists());
        assertNotNull(row(LocalTrackFragment.class, "Paper Boats"));

        sheet(LocalTrackFragment.class, "Paper Boats", "Delete");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle();
        assertFalse(file.exists());
        assertTrue(gone(LocalTrackFragment.class, "Paper Boats"));
        // Confetti held only this track, so the album goes with it.
        assertTrue(gone(AlbumLibraryFragment.class, "Confetti"));
        // A genre left without songs is not listed.
        assertTrue(gone(LocalGenreFragment.class, "Pop"));
    }

    @Test
    public void editedTagsAreWrittenToTheFile() throws Exception {
        sheet(LocalTrackFragment.class, "Morning Light", "Edit tags");
        Activity editor = Device.next(library);
        assertTrue(editor instanceof TagEditorActivity);
        EditText title = (EditText) editor.findViewById(R.id.et_title);
        assertEquals("Morning Light", title.getText().toString());
        title.setText("Morning Glory");
        ((EditText) editor.findViewById(R.id.et_genre)).setText("Ambient");
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        Device.settle();

        // The editor closes after a successful save; the file's tags are then read back with
        // jaudiotagger.
        assertTrue(editor.isFinishing());
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "Music/Neon Harbor/Morning Light.mp3");
        assertEquals("Morning Glory", AudioFileIO.read(file).getTag().getFirst(FieldKey.TITLE));
        assertEquals("Ambient", AudioFileIO.read(file).getTag().getFirst(FieldKey.GENRE));
    }

    @Test
    public void theTrackSheetLeadsToTheAlbumArtistPropertiesAndFavourites() {
        sheet(LocalTrackFragment.class, "Paper Boats", "Go to album");
        Activity album = Device.next(library);
        assertTrue(album instanceof AlbumDetailActivity);
        assertEquals("Confetti", ((Toolbar) album.findViewById(R.id.toolbar)).getTitle());

        sheet(LocalTrackFragment.class, "Paper Boats", "Go to artist");
        Activity artist = Device.next(library);
        assertTrue(artist instanceof ArtistDetailActivity);
        // The artist screen shows the artist's name and its tags pop and dance.
        assertTrue(texts(artist, "Pixie Parade", "pop", "dance").containsAll(List.of("Pixie Parade", "pop", "dance")));

        sheet(LocalTrackFragment.class, "Paper Boats", "Properties");
        String properties = dialog().getContentView().getText().toString();
        // Passing the whole dialog text as the message shows it if the check fails.
        assertTrue(properties, properties.contains("Title: Paper Boats") && properties.contains("Format: MPEG"));

        // A null item only opens the sheet, so its favourite button can be tapped directly.
        sheet(LocalTrackFragment.class, "Paper Boats", null);
        library.getBottomSheetLayout().findViewById(R.id.btn_favorite).performClick();
        assertEquals(List.of("Paper Boats"), favourites());
        sheet(LocalTrackFragment.class, "Paper Boats", null);
        library.getBottomSheetLayout().findViewById(R.id.btn_favorite).performClick();
        // A second tap on the same track takes it out of the favourites again.
        assertEquals(List.of(), favourites());
    }

    @Test
    public void artistAndGenreSheetsActOnAllTheirTracks() {
        selectTab(2);
        sheet(ArtistLibraryFragment.class, "Neon Harbor", "Play next");
        // With nothing playing, the artist's Play next queues its two tracks in album order; the
        // genre's Add to playing queue then appends Pop's one track.
        assertEquals(List.of("Morning Light", "City Rain"), queue());
        selectTab(3);
        sheet(LocalGenreFragment.class, "Pop", "Add to playing queue");
        assertEquals(List.of("Morning Light", "City Rain", "Paper Boats"), queue());
    }

    @Test
    public void aDevicePlaylistSheetQueuesItsTracks() {
        ContentResolver resolver = library.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", "Chill");
        // Builds a device playlist through the resolver: a playlists row, then member rows for
        // audio ids 3 and 2 with play_order 0 and 1.
        Uri playlist = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        long[] members = {3, 2};
        for (int i = 0; i < members.length; i++) {
            values = new ContentValues();
            values.put("audio_id", members[i]);
            values.put("play_order", i);
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", ContentUris.parseId(playlist)), values);
        }
        library.startActivity(new Intent(library, PlaylistsActivity.class));
        BaseActivity playlists = (BaseActivity) Device.next(library);
        texts(playlists, "Chill");
        // The playlists screen is its own activity, so the sheet of that activity is used, with
        // the row found in its layout.
        sheet(playlists, Device.findText(Device.layout(playlists), "Chill"), "Play next");
        // The playlist's tracks load in the background, so the test waits on the queue's size.
        until(() -> queue().size() == 2);
        assertEquals(List.of("Paper Boats", "City Rain"), queue());
        sheet(playlists, Device.findText(Device.layout(playlists), "Chill"), "Add to playing queue");
        until(() -> queue().size() == 4);
        // Adding the same playlist again queues its tracks a second time.
        assertEquals(List.of("Paper Boats", "City Rain", "Paper Boats", "City Rain"), queue());
    }

    @Test
    public void aTagThatCannotBeWrittenIsReportedAndTheEditorStays() {
        sheet(LocalTrackFragment.class, "Morning Light", "Edit tags");
        Activity editor = Device.next(library);
        // Deleting the file before saving makes writing the tags fail.
        new File(android.os.Environment.getExternalStorageDirectory(), "Music/Neon Harbor/Morning Light.mp3").delete();
        ((EditText) editor.findViewById(R.id.et_title)).setText("Morning Glory");
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        Device.settle();
        assertFalse(editor.isFinishing());
        // The failure shows a dialog titled with the failed-to-edit string, and the editor stays
        // open.
        assertEquals(editor.getString(R.string.failed_to_edit_tags), dialog().getTitleView().getText().toString());
    }

    @Test
    public void multiSelectActsOnTheSelectedTracks() {
        // Long-clicking starts the selection; the bar's title is then the selected track's title.
        assertTrue(longClick(row(LocalTrackFragment.class, "City Rain")));
        assertEquals("City Rain", library.cab.a.getTitle().toString());
        // While selecting, a tap selects instead of playing.
        click(row(LocalTrackFragment.class, "Paper Boats"));
        // The tap only selected the track, so nothing is playing.
        assertNull(PlaybackManager.getInstance().getCurrentTrack());
        // With two rows selected, the title is the count directly followed by the selected string.
        assertEquals("2" + library.getString(R.string.selected), library.cab.a.getTitle().toString());

        // The bar's add action queues the selected tracks in list order.
        library.cab.a.getMenu().performIdentifierAction(R.id.action_add_to_playing_queue, 0);
        Device.settle();
        assertEquals(List.of("City Rain", "Paper Boats"), queue());

        // Back closes the bar and clears the selection; a tap plays again.
        library.onBackPressed();
        assertNull(library.cab);
        click(row(LocalTrackFragment.class, "Morning Light"));
        assertEquals("Morning Light", current());
        longClick(row(LocalTrackFragment.class, "Paper Boats"));
        assertEquals("Paper Boats", library.cab.a.getTitle().toString());
        // Unselecting the last one closes the bar.
        click(row(LocalTrackFragment.class, "Paper Boats"));
        assertNull(library.cab);
    }

    @Test
    public void multiSelectOfAlbumsActsOnTheirTracks() {
        selectTab(1);
        // Selecting an album and adding it queues that album's tracks.
        longClick(row(AlbumLibraryFragment.class, "Harbor Lights"));
        library.cab.a.getMenu().performIdentifierAction(R.id.action_add_to_playing_queue, 0);
        Device.settle();
        assertEquals(List.of("Morning Light", "City Rain"), queue());
    }

    // ---- the screen ----

    private static BaseActivity open() {
        // Builds a new MusicLibraryActivity through create, start, resume and visible, then
        // settles and lays it out.
        BaseActivity activity = Robolectric.buildActivity(MusicLibraryActivity.class, new Intent()).setup().get();
        Device.settle();
        Device.layout(activity);
        return activity;
    }

    /**
     * The first fragment of that class wins; no such fragment fails the test.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) library).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private void selectTab(int position) {
        ((TabLayout) library.findViewById(R.id.tab_layout)).getTabAt(position).select();
        Device.settle();
    }

    /**
     * Device.settle runs before the toolbar is read.
     */
    private Toolbar toolbar() {
        Device.settle();
        return (Toolbar) library.findViewById(R.id.toolbar);
    }

    private void menu(int id) {
        // performIdentifierAction returns false when no menu item takes the id, and that fails the
        // test.
        assertTrue(toolbar().getMenu().performIdentifierAction(id, 0));
        Device.settle();
    }

    private int spans(Class<? extends Fragment> type) {
        RecyclerView list = (RecyclerView) tab(type).getView().findViewById(R.id.recycler_view);
        // Casting fails for a tab whose list does not use a GridLayoutManager.
        return ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
    }

    /** Lets background loads (media store, Last.fm) arrive until the condition holds, 5 s at most. */
    private static void until(BooleanSupplier done) {
        // The condition is checked before the clock, so a condition that already holds costs no
        // settle. When time runs out, the loop ends quietly and the caller's own check decides.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Device.settle();
        }
    }

    /** The row of the tab that shows the text, or null when it does not come. */
    private View row(Class<? extends Fragment> type, String text) {
        // Waits against a freshly laid out tab view, then searches the tab's view once more for
        // the result, which is null if the text never came.
        until(() -> Device.findText(tabView(type), text) != null);
        return Device.findText(tab(type).getView(), text);
    }

    private boolean gone(Class<? extends Fragment> type, String text) {
        until(() -> Device.findText(tabView(type), text) == null);
        // True once the text has left the tab, false if it is still there after the wait.
        return Device.findText(tab(type).getView(), text) == null;
    }

    /** The texts of the screen, once those expected have come. */
    private static List<String> texts(Activity screen, String... expected) {
        // Gives every expected text up to five seconds to appear, then returns all the screen's
        // texts.
        until(() -> Device.texts(Device.layout(screen)).containsAll(List.of(expected)));
        return Device.texts(Device.layout(screen));
    }

    /** The tab shows these texts in this order. */
    private void assertShown(Class<? extends Fragment> type, String... texts) {
        // Only the given texts are kept, in the order they appear, so other rows such as the
        // shuffle-all row do not affect the check.
        until(() -> shown(type, texts).equals(List.of(texts)));
        assertEquals(List.of(texts), shown(type, texts));
    }

    private List<String> shown(Class<? extends Fragment> type, String... texts) {
        List<String> order = new ArrayList<>();
        for (String text : Device.texts(tabView(type))) {
            if (List.of(texts).contains(text)) order.add(text);
        }
        return order;
    }

    private View tabView(Class<? extends Fragment> type) {
        // Lays out the whole screen before each search of the tab's view.
        Device.layout(library);
        return tab(type).getView();
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        Device.settle();
    }

    private static boolean longClick(View view) {
        while (!view.isLongClickable()) view = (View) view.getParent();
        boolean handled = view.performLongClick();
        Device.settle();
        return handled;
    }

    /** Opens the row's sheet with its menu button and taps the item. */
    private void sheet(Class<? extends Fragment> type, String rowText, String item) {
        sheet(library, row(type, rowText), item);
    }

    private static void sheet(BaseActivity activity, View row, String item) {
        while (row.findViewById(R.id.ib_menu) == null) row = (View) row.getParent();
        row.findViewById(R.id.ib_menu).performClick();
        Device.settle();
        if (item == null) return;
        // The sheet's items are the first ListView found in the bottom sheet.
        ListView list = find(activity.getBottomSheetLayout(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // contentEquals compares with the item's CharSequence title, which need not be a
            // String.
            if (item.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                Device.settle();
                return;
            }
        }
        // Fails when no sheet item has the text.
        throw new AssertionError("no sheet item " + item);
    }

    private static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing, and it is treated as a MaterialDialog.
        assertTrue(dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    /** Taps the item of the list dialog that shows the text. */
    private static void chooseItem(String text) {
        View root = dialog().getWindow().getDecorView();
        // Measures the decor view 1000 wide and at most 1600 tall and lays it out before the item
        // is searched for and clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        click(Device.findText(root, text));
    }

    /**
     * Depth-first: returns the view itself when it matches, otherwise the first matching
     * descendant, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- what the app stored ----

    private static List<String> queue() {
        List<String> titles = new ArrayList<>();
        // Titles of PlaybackManager's queue, in queue order.
        for (MediaMetadataCompat track : PlaybackManager.getInstance().queue) {
            titles.add(track.getDescription().getTitle().toString());
        }
        return titles;
    }

    private static String current() {
        // Throws NullPointerException when nothing is playing; the test that expects no track
        // checks getCurrentTrack directly.
        return PlaybackManager.getInstance().getCurrentTrack().getDescription().getTitle().toString();
    }

    private static List<String> favourites() {
        List<String> titles = new ArrayList<>();
        // Titles stored in the favourites playlist, in its stored order.
        for (MusicMetadata item : MusicMetadataPlaylist.getFavoritePlaylist().getItems()) titles.add(item.title);
        return titles;
    }

    private static List<String> playlist(String name) {
        // The first playlist with the name wins; none with that name fails the test.
        for (MusicMetadataPlaylist playlist : MusicMetadataPlaylist.getPlaylists()) {
            if (name.equals(playlist.playlistName)) {
                List<String> titles = new ArrayList<>();
                for (MusicMetadata item : playlist.getItems()) titles.add(item.title);
                return titles;
            }
        }
        throw new AssertionError("no playlist " + name);
    }

    /**
     * Clears a static field; used on Settings.instance so the reopened screen does not reuse the
     * cached object.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
