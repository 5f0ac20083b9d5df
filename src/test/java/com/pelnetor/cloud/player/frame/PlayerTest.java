/*
 * Drives the expanded player in Robolectric over a three-track local queue and checks each action
 * against both the views and the media session. setUp seeds the device, starts the music service,
 * launches the screen, plays the whole library from its first track and slides the panel up. Every
 * test therefore starts with "Morning Light" playing in the expanded player. Tests click views,
 * fire toolbar menu actions or replay raw touch sequences, then read the result from the on-screen
 * text, from the MediaControllerCompat bound to the screen and from PlaybackManager's queue. The
 * helpers row, drag and swipe find queue rows by title and move them by touch; assertQueue checks
 * the service's order and the on-screen order together.
 */
package com.pelnetor.cloud.player.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.di.module.BaseUrl;
import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;
import com.pelnetor.cloud.player.domain.model.soundcloud.MUser;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.service.MusicService;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.fragment.player.MusicPlayerFragment;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The full player over a playing queue: track, controls, queue, menu, lyrics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlayerTest {

    private MusicService service;
    private BaseActivity screen;
    private MusicPlayerFragment player;
    /**
     * Set afresh by setUp before each test; the controller is the one the launched screen carries,
     * so its metadata and state are what the session reports.
     */
    private MediaControllerCompat controller;

    @Before
    public void setUp() {
        Phone.boot();
        // The tracks are added before the service starts and the screen launches, so the library
        // load below finds all three; two share an artist and album, which the text check in the
        // first test reads back as "Neon Harbor".
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        Device.addTrack("Quiet Hours", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 2);
        service = Device.startMusicService();
        PreferenceStore.putString("favorite_genres", "[]");
        Phone.hintsSeen();
        screen = (BaseActivity) Phone.launch();
        // Taken after launch, because only then does the screen carry a controller.
        controller = MediaControllerCompat.getMediaController(screen);
        // A song tapped in the library: the whole list plays from it
        List<MediaMetadataCompat> tracks = MediaMetadataConverter.toMediaMetadataList(LocalTrackLoader.getAllTracks(screen));
        // The queue is every library track, started at the first one; the tests expect the order
        // Morning Light, Paper Boats, Quiet Hours, and "Playlist" and "All tracks" come back on
        // screen as "Playing from Playlist" and "All tracks".
        PlaybackLauncher.playQueueFromMediaId(screen, tracks.get(0).getDescription().getMediaId(), tracks, "Playlist", "All tracks");
        Phone.advance(500);
        // The user slides the player up
        screen.getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Frames are run so the slide animation finishes before the fragment is read.
        Phone.frames(screen, 700);
        player = screen.navigationDrawer.getMusicPlayerFragment();
    }

    /**
     * The title the user sees in the controls block, which the tests compare with the session
     * metadata read by the controller.
     */
    private String title() {
        return ((TextView) player.getView().findViewById(R.id.fragment_music_playback_controls)
                .findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * The session's state code, such as PlaybackStateCompat.STATE_PLAYING or STATE_PAUSED.
     */
    private int state() {
        return controller.getPlaybackState().getState();
    }

    @Test
    public void fullPlayerShowsTheTrackAndMovesWithNextAndPrevious() {
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, screen.getSlidingPanel().getPanelState());
        assertEquals("Morning Light", title());
        List<String> texts = Device.texts(Device.layout(screen).findViewById(R.id.music_player_fragment));
        // The collected texts are the failure message, so a miss shows everything the player
        // showed.
        assertTrue(texts.toString(), texts.contains("Playing from Playlist") && texts.contains("All tracks")
                && texts.contains("Neon Harbor") && texts.contains("03:00"));

        // Next goes from queue entry 0 to entry 1; the view, the session metadata and the state
        // must all agree afterwards.
        player.getView().findViewById(R.id.btn_next).performClick();
        Phone.advance(300);
        assertEquals("Paper Boats", title());
        assertEquals("Paper Boats", controller.getMetadata().getDescription().getTitle().toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());

        player.getView().findViewById(R.id.btn_prev).performClick();
        Phone.advance(300);
        assertEquals("Morning Light", title());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    @Test
    public void sleepTimerSetFromTheMenuPausesPlaybackWhenItFires() {
        // With auto-scheduling on, alarms fire as soon as the clock passes their time, so the
        // sleep timer can go off inside the test.
        ShadowAlarmManager.setAutoSchedule(true);
        // The arc opens at one minute; a timer cancelled in the dialog does nothing
        sleepTimer().getActionButton(DialogAction.POSITIVE).performClick();
        Phone.advance(300);
        // Confirming and then cancelling must leave nothing armed; 61,000 ms is past the
        // one-minute default, yet playback keeps going.
        sleepTimer().getActionButton(DialogAction.NEUTRAL).performClick();
        Phone.advance(61_000);
        deliverServiceStarts();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());

        sleepTimer().getActionButton(DialogAction.POSITIVE).performClick();
        // Armed at one minute (60,000 ms): after 50,000 ms nothing has fired; 11,000 ms more makes
        // 61,000 ms, past the timer, so the service must have paused the same track.
        Phone.advance(50_000);
        deliverServiceStarts();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        Phone.advance(11_000);
        deliverServiceStarts();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        assertEquals("Morning Light", title());
    }

    /**
     * Each call fires the menu item again and returns the newest dialog, so every step acts on a
     * fresh sleep timer dialog.
     */
    private MaterialDialog sleepTimer() {
        player.mToolbar.getMenu().performIdentifierAction(R.id.action_sleep_timer, 0);
        Phone.advance(300);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** What the system does with the service starts the app asked for: the running service gets them. */
    private void deliverServiceStarts() {
        // Robolectric records startService calls instead of running them; this loop drains them in
        // order into the live service's onStartCommand, using start id 1 for each.
        for (Intent start = Shadows.shadowOf(Phone.app()).getNextStartedService(); start != null;
                start = Shadows.shadowOf(Phone.app()).getNextStartedService()) {
            service.onStartCommand(start, 0, 1);
        }
        Phone.settle();
    }

    @Test
    public void lyricEditedInThePlayerIsReadBackFromTheFile() throws Exception {
        // The toggle swaps the queue for the lyric view; a file with no lyric tag shows the
        // fallback text.
        player.getView().findViewById(R.id.btn_lyric_toggle).performClick();
        Phone.frames(screen, 700);
        TextView lyric = (TextView) player.getView().findViewById(R.id.tv_lyric);
        assertEquals("No lyrics found in this file", lyric.getText().toString());

        // A long press opens the edit dialog, and confirming it writes the text.
        lyric.performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Harbor lights are low\nboats drift home");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Phone.advance(500);
        assertEquals("Harbor lights are low\nboats drift home", lyric.getText().toString());
        // The check goes past the UI to the audio file itself: the session metadata's
        // "track_source" is the file path, and jaudiotagger must read the same two lines from its
        // LYRICS field.
        File file = new File(controller.getMetadata().getString("track_source"));
        assertEquals("Harbor lights are low\nboats drift home", AudioFileIO.read(file).getTag().getFirst(FieldKey.LYRICS));
    }

    @Test
    public void lyricModeEndsWhenAStreamedTrackPlays() {
        player.getView().findViewById(R.id.btn_lyric_toggle).performClick();
        Phone.frames(screen, 700);
        // A SoundCloud search result tapped while the lyrics show: it has no lyrics to show
        MTrack streamed = new MTrack();
        streamed.id = 102;
        streamed.title = "Glass City";
        streamed.user = new MUser();
        streamed.user.username = "Neon Harbor";
        streamed.uri = BaseUrl.of("https://api.soundcloud.com/tracks/102");
        List<MediaMetadataCompat> results = new ArrayList<>();
        results.add(MediaMetadataUtils.toMediaMetadata(streamed));
        PlaybackLauncher.playQueueFromMediaId(screen, "102", results, "", "Glass City");
        Phone.advance(500);
        Phone.frames(screen, 700);
        assertEquals("Glass City", title());
        // Playing it must hide the lyric scroll view and bring the queue list back.
        assertEquals(View.GONE, player.getView().findViewById(R.id.scroll_lyric).getVisibility());
        assertEquals(View.VISIBLE, player.getView().findViewById(R.id.recycler_view_queue_items).getVisibility());
    }

    @Test
    public void favouriteFromTheMenuAndFromTheCover() {
        String id = controller.getMetadata().getDescription().getMediaId();
        // The menu item toggles the favourite state, and its title flips to say what the next tap
        // will do.
        player.mToolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        Phone.advance(300);
        assertTrue(MusicMetadata.isFavorited(id));
        assertEquals("Remove from favorites", player.mToolbar.getMenu().findItem(R.id.action_favorite).getTitle().toString());
        // A tap on the cover takes the playing track out again
        player.albumCoversFragment.getView().findViewById(R.id.iv_artwork).performClick();
        Phone.advance(300);
        assertFalse(MusicMetadata.isFavorited(id));
        assertEquals("Add to favorites", player.mToolbar.getMenu().findItem(R.id.action_favorite).getTitle().toString());
    }

    @Test
    public void equalizerFromTheMenuOpensTheSystemPanelOnThePlayersSession() {
        // A phone without an effects panel says so
        Shadows.shadowOf(Phone.app()).checkActivities(true);
        player.mToolbar.getMenu().performIdentifierAction(R.id.action_equalizer, 0);
        assertEquals(screen.getString(R.string.no_effects_for_you), ShadowToast.getTextOfLatestToast());

        Intent open = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo panelApp = new ResolveInfo();
        panelApp.activityInfo = new ActivityInfo();
        panelApp.activityInfo.packageName = "com.android.musicfx";
        panelApp.activityInfo.name = "com.android.musicfx.ControlPanelPicker";
        // Once an app resolves the panel intent, the player starts it; the session id it passes
        // must match the "audio_session_id" extra in the playback state.
        Shadows.shadowOf(Phone.app().getPackageManager()).addResolveInfoForIntent(open, panelApp);
        player.mToolbar.getMenu().performIdentifierAction(R.id.action_equalizer, 0);
        Intent panel = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.getAction());
        assertEquals(controller.getPlaybackState().getExtras().getInt("audio_session_id"),
                panel.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
    }

    @Test
    public void backClosesTheDrawerThenThePlayerThenLeavesTheScreen() {
        DrawerLayout drawer = screen.navigationDrawer.getDrawerLayout();
        drawer.openDrawer(GravityCompat.START);
        Phone.frames(screen, 800);
        // Back closes only the open drawer, then collapses the expanded panel, and only a third
        // back finishes the screen.
        screen.onBackPressed();
        Phone.frames(screen, 800);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, screen.getSlidingPanel().getPanelState());
        screen.onBackPressed();
        Phone.frames(screen, 700);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, screen.getSlidingPanel().getPanelState());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** The queue as the service plays it and as the player lists it. */
    private void assertQueue(String... titles) {
        assertEquals(java.util.Arrays.asList(titles).toString(), titles(PlaybackManager.getInstance().queue).toString());
        // The rows on screen, top to bottom
        android.view.ViewGroup list = (android.view.ViewGroup) Device.layout(screen).findViewById(R.id.recycler_view_queue_items);
        // Rows are keyed by their top edge, so the comparison follows on-screen position rather
        // than child order, which can differ after a drag.
        java.util.TreeMap<Integer, String> shown = new java.util.TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.put(list.getChildAt(i).getTop(), ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList(titles).toString(), shown.values().toString());
    }

    @Test
    public void queueReordersByDragRemovesBySwipeAndPlaysOnTap() {
        player.mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        Phone.frames(screen, 700);
        // Starting order: [Morning Light, Paper Boats, Quiet Hours].
        assertQueue("Morning Light", "Paper Boats", "Quiet Hours");

        // A long press on a track's number drags it one row down
        drag("Paper Boats", 1);
        // [ML, PB, QH] with PB moved one row down becomes [ML, QH, PB].
        assertQueue("Morning Light", "Quiet Hours", "Paper Boats");
        // The playing track dragged one row down keeps playing there
        drag("Morning Light", 1);
        // Moving ML one row down gives [QH, ML, PB], and ML stays the current track.
        assertQueue("Quiet Hours", "Morning Light", "Paper Boats");
        assertEquals("Morning Light", PlaybackManager.getInstance().getCurrentTrack().getDescription().getTitle().toString());

        // Swiped aside, a track leaves the queue and the playing one plays on
        swipe("Quiet Hours");
        assertQueue("Morning Light", "Paper Boats");
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals("Morning Light", title());

        // A tap on a track plays it
        row("Paper Boats").performClick();
        Phone.advance(300);
        assertEquals("Paper Boats", title());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    @Test
    public void trackSwipedAwayWhileShuffledStaysAwayWhenShuffleIsOff() {
        player.mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        Phone.frames(screen, 700);
        // The list order before any shuffle, kept to compare shuffled queues against.
        List<String> order = titles(PlaybackManager.getInstance().queue);
        // A shuffled queue, with a track away from its place in the list order
        String moved = null;
        // Shuffle is pressed until some track other than the playing one sits at a different index
        // from the list order. When no such track turns up, shuffle is pressed again to turn it
        // off before retrying, so every retry starts unshuffled.
        while (moved == null) {
            player.getView().findViewById(R.id.btn_shuffle).performClick();
            Phone.advance(300);
            List<String> shuffled = titles(PlaybackManager.getInstance().queue);
            for (int i = 0; i < shuffled.size(); i++) {
                // The playing track is never chosen, so the swipe below always removes a track
                // that is not playing.
                if (!shuffled.get(i).equals(order.get(i)) && !shuffled.get(i).equals(title())) {
                    moved = shuffled.get(i);
                }
            }
            if (moved == null) {
                player.getView().findViewById(R.id.btn_shuffle).performClick();
                Phone.advance(300);
            }
        }
        Phone.frames(screen, 300);
        swipe(moved);
        player.getView().findViewById(R.id.btn_shuffle).performClick();
        Phone.advance(300);
        // Turning shuffle off must restore the list order minus the swiped track; for example,
        // [ML, PB, QH] with PB swiped must become [ML, QH].
        order.remove(moved);
        assertQueue(order.toArray(new String[0]));
    }

    /**
     * The titles of the given tracks, in queue order.
     */
    private static List<String> titles(List<MediaMetadataCompat> tracks) {
        List<String> titles = new ArrayList<>();
        for (MediaMetadataCompat track : tracks) {
            titles.add(track.getDescription().getTitle().toString());
        }
        return titles;
    }

    /**
     * Finds the title text in the queue list, then climbs parent by parent to the enclosing view
     * with id track_root_layout, which is the row's clickable root.
     */
    private View row(String title) {
        View label = Device.findText(Device.layout(screen).findViewById(R.id.recycler_view_queue_items), title);
        assertNotNull(title + " is not in the queue", label);
        View row = label;
        while (row.getId() != R.id.track_root_layout) {
            row = (View) row.getParent();
        }
        return row;
    }

    private void drag(String title, int rows) {
        // The track number is the drag handle; a row that does not show it (the test drags the
        // playing track this way) is grabbed by its equalizer view instead.
        View handle = row(title).findViewById(R.id.tv_track_number);
        if (handle.getVisibility() != View.VISIBLE) {
            handle = row(title).findViewById(R.id.equalizer_view);
        }
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        // Each move covers an eighth of a row height, with 8 * rows + 2 moves. For rows = 1 that
        // is 10 moves, 1.25 rows in all; a 160 px row gives 20 px steps and a final offset of 200
        // px.
        float step = row(title).getHeight() / 8f;
        long down = SystemClock.uptimeMillis();
        Phone.touch(screen, MotionEvent.ACTION_DOWN, down, x, y);
        // Holding the pointer down for 700 ms before moving makes it a long press, which starts
        // the drag.
        Phone.advance(700);
        for (int i = 1; i <= 8 * rows + 2; i++) {
            Phone.touch(screen, MotionEvent.ACTION_MOVE, down, x, y + i * step);
            Phone.frames(screen, 32);
        }
        Phone.touch(screen, MotionEvent.ACTION_UP, down, x, y + (8 * rows + 2) * step);
        Phone.frames(screen, 500);
    }

    /**
     * Presses at 80% of the row's height, centred across it. Eight 100 px moves to the left, 10 ms
     * apart, plus a release 800 px left make a fast, full-width fling that dismisses the row.
     */
    private void swipe(String title) {
        View row = row(title);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        Phone.touch(screen, MotionEvent.ACTION_DOWN, down, x, y);
        for (int i = 1; i <= 8; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Phone.touch(screen, MotionEvent.ACTION_MOVE, down, x - i * 100, y);
        }
        Phone.touch(screen, MotionEvent.ACTION_UP, down, x - 800, y);
        Phone.frames(screen, 800);
    }
}
