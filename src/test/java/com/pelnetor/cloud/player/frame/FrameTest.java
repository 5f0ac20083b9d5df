/*
 * Drives the app's screens through Robolectric as a user would. Phone.boot resets per-process
 * state and the media store. Phone.launch starts the launcher activity and follows each activity
 * it starts to the screen that stays. The tests then read that screen's views, its drawer, its
 * sliding mini-player panel and its media controller. Every test starts the music service before
 * launching, so the screen can bind it. tapDrawerItem is the shared path from one main screen to
 * the next.
 */
package com.pelnetor.cloud.player.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.ui.activity.FolderBrowserActivity;
import com.pelnetor.cloud.player.ui.activity.ListenNowActivity;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistsActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.TopChartsActivity;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/** The frame around every screen, the launcher's start page and Listen Now. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FrameTest {

    @Before
    public void setUp() {
        // boot has to come first, because its Device.install deletes the Music folder and
        // recreates the store that addTrack then fills.
        Phone.boot();
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        // Written before any launch, so the first screen already finds a favourite-genre list,
        // here an empty one.
        PreferenceStore.putString("favorite_genres", "[]");
    }

    @Test
    public void startOpensListenNowInTheFrameWithItsMenuHint() {
        Device.startMusicService();
        BaseActivity screen = (BaseActivity) Phone.launch();
        assertEquals(ListenNowActivity.class, screen.getClass());
        // Nothing queued yet: no mini player; the drawer is there, closed
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, screen.getSlidingPanel().getPanelState());
        assertFalse(screen.navigationDrawer.getDrawerLayout().isDrawerOpen(GravityCompat.START));
        List<String> texts = Device.texts(Device.layout(screen));
        // texts walks only visible views, so this shows that both titles are on screen, not just
        // inflated.
        assertTrue(texts.toString(), texts.contains("Listen Now") && texts.contains("For you"));
        // The first start points at the menu button, once
        assertNotNull(screen.getWindow().getDecorView().findViewById(R.id.material_target_prompt_view));
        // A second launch in the same process finds the prompt already shown, so no prompt view is
        // attached.
        Activity again = Phone.launch();
        assertNull(again.getWindow().getDecorView().findViewById(R.id.material_target_prompt_view));
    }

    @Test
    public void drawerOpensEachDestination() {
        Device.startMusicService();
        Activity screen = Phone.launch();
        // Each main screen takes the place of the one the drawer was opened on
        Object[][] steps = {
                {"Top Charts", TopChartsActivity.class, R.id.nav_top_charts},
                {"Music Library", MusicLibraryActivity.class, R.id.nav_my_library},
                {"Folder", FolderBrowserActivity.class, R.id.nav_folder},
                {"Playlist", PlaylistsActivity.class, R.id.nav_playlist},
                {"Listen Now", ListenNowActivity.class, R.id.nav_listen_now},
        };
        // Each step holds a drawer title, the activity class it must open and the item id the new
        // drawer must mark. The last step returns to Listen Now, so leaving the start screen and
        // coming back are both covered.
        for (Object[] step : steps) {
            tapDrawerItem(screen, (String) step[0]);
            // Robolectric only records the started intent; Phone.next builds and sets up the
            // activity it names.
            Activity next = Phone.next(screen);
            assertNotNull(step[0] + " opened nothing", next);
            assertEquals(step[1], next.getClass());
            assertTrue(step[0] + " finishes the screen it replaces", screen.isFinishing());
            // The drawer of the new screen marks it
            assertEquals(step[2], ((NavigationView) next.findViewById(R.id.navigation_view)).getCheckedItem().getItemId());
            // The new screen is the one whose drawer the next step taps.
            screen = next;
        }
        // "Our apps" goes to the store page
        tapDrawerItem(screen, "Our apps");
        // The store link is an implicit ACTION_VIEW intent with no component, so it is read here
        // rather than through Phone.next, which loads the class named by the component.
        Intent store = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/dev"));
        assertFalse("the store page opens over the screen", screen.isFinishing());
    }

    /** Opens the drawer and taps the item with the given title, as the user does. */
    private static void tapDrawerItem(Activity screen, String title) {
        BaseActivity frame = (BaseActivity) screen;
        // Opened without animation, so the labels are laid out at once for the search below.
        frame.navigationDrawer.getDrawerLayout().openDrawer(GravityCompat.START, false);
        NavigationView drawer = (NavigationView) screen.findViewById(R.id.navigation_view);
        // The search runs only inside the navigation view after a fresh layout, so the same text
        // elsewhere on the screen is not picked.
        View label = Device.findText(Device.layout(screen).findViewById(R.id.navigation_view), title);
        assertNotNull(title + " is not in the drawer", label);
        ((View) label.getParent()).performClick();
        // 800 ms of drawn frames let the drawer close and the navigation it starts run on.
        Phone.frames(screen, 800);
        assertFalse(frame.navigationDrawer.getDrawerLayout().isDrawerOpen(drawer));
    }

    @Test
    public void miniPlayerPlayPlaysTheSavedQueue() {
        // The queue of the last session, with its second track current
        List<MediaMetadataCompat> tracks = MediaMetadataConverter.toMediaMetadataList(
                LocalTrackLoader.getAllTracks(Phone.app()));
        for (MediaMetadataCompat track : tracks) {
            MusicMetadata row = MusicMetadata.create(track);
            // Every row goes into the playing-queue playlist, which the service takes as the saved
            // queue.
            row.playlist = MusicMetadataPlaylist.getPlayingQueuePlaylist();
            row.save();
        }
        // Index 1 makes Paper Boats current, which is the title the mini player must show.
        PreferenceStore.putInt("mCurrentIndex", 1);
        Device.startMusicService();
        // Otherwise a one-time hint would cover the mini player the test taps.
        Phone.hintsSeen();
        BaseActivity screen = (BaseActivity) Phone.launch();
        Phone.frames(screen, 800);
        // COLLAPSED, where the first test sees HIDDEN with nothing queued: the saved queue is what
        // brings the mini player in.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, screen.getSlidingPanel().getPanelState());
        View mini = screen.navigationDrawer.getMiniPlaybackFragment().getView();
        assertEquals("Paper Boats", ((android.widget.TextView) mini.findViewById(R.id.tv_track_name)).getText().toString());

        mini.findViewById(R.id.btn_play_pause).performClick();
        // Phone.advance steps the clock one frame at a time and then settles, so playback has
        // started before the state is read.
        Phone.advance(500);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(screen);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals("Paper Boats", controller.getMetadata().getDescription().getTitle().toString());

        // The next track loads, then plays: the button to pause it is back
        controller.getTransportControls().skipToNext();
        Phone.advance(500);
        // Read after the next track has loaded, when the control must be visible again.
        assertEquals(View.VISIBLE, mini.findViewById(R.id.btn_play_pause).getVisibility());
    }

    @Test
    public void recentlyPlayedShowOnListenNowAfterPlaying() {
        Device.startMusicService();
        Phone.hintsSeen();
        Activity screen = Phone.launch();
        // Before anything has played, Listen Now shows no recently played section.
        assertFalse(Device.texts(Device.layout(screen)).contains("Recently played"));
        // A song played from the library
        List<MediaMetadataCompat> tracks = MediaMetadataConverter.toMediaMetadataList(
                LocalTrackLoader.getAllTracks(screen));
        // Plays Paper Boats, index 1, with both tracks as the queue.
        PlaybackLauncher.playQueueFromMediaId((BaseActivity) screen, tracks.get(1).getDescription().getMediaId(),
                tracks, "Playlist", "All tracks");
        Phone.advance(1000);
        // The test leaves for the library and comes back, so Listen Now is built again after the
        // play has been recorded.
        tapDrawerItem(screen, "Music Library");
        screen = Phone.next(screen);
        tapDrawerItem(screen, "Listen Now");
        screen = Phone.next(screen);
        // Only the recently played fragment is read: the played track must be in it and the
        // unplayed one must not.
        List<String> texts = Device.texts(Device.layout(screen).findViewById(R.id.fragment_recently_played_tracks));
        assertTrue(texts.toString(), texts.contains("Recently played") && texts.contains("Paper Boats"));
        assertFalse(texts.toString(), texts.contains("Morning Light"));
    }
}
