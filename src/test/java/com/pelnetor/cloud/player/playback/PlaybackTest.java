/*
 * Drives MusicService the way the screens do. setUp adds three tracks to the media store, starts
 * the service and connects a FragmentActivity through a MediaBrowserCompat, whose session token
 * gives the MediaControllerCompat the tests command. Commands arrive through the controller,
 * custom actions, start intents, broadcasts or notification actions, and each is followed by
 * Device.settle or Device.advance so that queued work runs before anything is checked. Results are
 * read from the controller's metadata and playback state, from the PlaybackManager singleton's
 * fields, and, through reflection, from the service's private playbackManager field. tearDown
 * destroys the service; the restart test destroys it mid-test, clears statics with newProcess and
 * starts a new service.
 */
package com.pelnetor.cloud.player.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.equalizer.EqualizerHelper;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.service.MusicService;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The playback service as the screens use it: a MediaControllerCompat got through a
 * MediaBrowserCompat connected to MusicService, local tracks from the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private Application app;
    private MusicService service;
    private FragmentActivity screen;
    /**
     * Set by connect and replaced when a test reconnects, so helpers always read the current
     * controller through this field.
     */
    private MediaControllerCompat controller;
    /**
     * Media ids, as strings, of Alpha, Bravo and Charlie; the tests expect library() to list them
     * in that order.
     */
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.install();
        a = String.valueOf(Device.addTrack("Alpha", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1));
        b = String.valueOf(Device.addTrack("Bravo", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 2));
        c = String.valueOf(Device.addTrack("Charlie", "Pixie Parade", "Confetti", "Pop", 2018, 1));
        // The instance is kept so that tests and tearDown can call onStartCommand and onDestroy on
        // it directly.
        service = Device.startMusicService();
        screen = connect();
    }

    /** The process ends: its service goes, and with it the crossfade task's hold on the players. */
    @After
    public void tearDown() {
        service.onDestroy();
        // Lets the work that onDestroy posts run before the next test.
        Device.settle();
    }

    /** What a new process has: no queue manager, equalizer or preferences loaded yet. */
    private static void newProcess() throws Exception {
        // instance is public and set directly; the other two are private statics, reached through
        // setStatic. Afterwards, the restarted service can only know the queue from what it
        // stored.
        PlaybackManager.instance = null;
        setStatic(EqualizerHelper.class, "instance", null);
        setStatic(PreferenceStore.class, "prefs", null);
    }

    /** A screen connected as BaseActivity connects: browser, session token, controller. */
    private FragmentActivity connect() throws Exception {
        // A plain FragmentActivity is enough, because only its context and its controller slot are
        // used.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaBrowserCompat browser = new MediaBrowserCompat(activity, new ComponentName(activity, MusicService.class),
                new MediaBrowserCompat.ConnectionCallback(), null);
        // MediaBrowserCompat.connect completes later, so settle runs the binding before connection
        // is asserted.
        browser.connect();
        Device.settle();
        assertTrue(browser.isConnected());
        // The session token exists only once the browser is connected, so the controller is built
        // here.
        controller = new MediaControllerCompat(activity, browser.getSessionToken());
        // Registered on the activity so that code given the activity can fetch this controller
        // through getMediaController.
        MediaControllerCompat.setMediaController(activity, controller);
        return activity;
    }

    private static List<MediaMetadataCompat> library() {
        // Re-read from the media store on every call, so it includes the tracks added in setUp.
        return MediaMetadataConverter.toMediaMetadataList(LocalTrackLoader.getAllTracks(RuntimeEnvironment.getApplication()));
    }

    private void play(String mediaId) {
        // Passes the whole library as the queue; the tapped track's place in it becomes the active
        // queue item id, for example 1 for b.
        PlaybackLauncher.playQueueFromMediaId(screen, mediaId, library(), "Playlist", "All tracks");
        Device.settle();
    }

    private String current() {
        return controller.getMetadata().getDescription().getMediaId();
    }

    private int state() {
        return controller.getPlaybackState().getState();
    }

    private static List<String> ids(List<MediaMetadataCompat> queue) {
        List<String> ids = new ArrayList<>();
        for (MediaMetadataCompat track : queue) {
            ids.add(track.getDescription().getMediaId());
        }
        return ids;
    }

    private static List<String> queueIds() {
        return ids(PlaybackManager.getInstance().queue);
    }

    private void custom(String action, Bundle extras) {
        // The action goes to the service's session callback; settle runs it before the caller
        // checks the result.
        controller.getTransportControls().sendCustomAction(action, extras);
        Device.settle();
    }

    /** Hands the service the start commands the app sent it, as Android does. */
    private void deliverStartCommands() {
        // Robolectric records startService calls without running them; this loop drains that
        // record and hands only MusicService intents to onStartCommand.
        for (Intent i = Shadows.shadowOf(app).getNextStartedService(); i != null; i = Shadows.shadowOf(app).getNextStartedService()) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName())) {
                service.onStartCommand(i, 0, 1);
            }
        }
        Device.settle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds fields declared on this exact class, private ones included;
        // passing null as the target sets a static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void crossfade(boolean on) {
        // Writes the preference, then sends the action so the running service takes up the new
        // value.
        PreferenceStore.putBoolean("crossfade_enabled", on);
        custom("crossfade_enabled_action", null);
    }

    /** Presses the headset button the given number of times, through the manifest's MediaButtonReceiver. */
    private void headsetClicks(int clicks) {
        // Each click is a down event followed by an up event, settled one at a time so the
        // receiver handles them in order.
        for (int i = 0; i < clicks; i++) {
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
                Device.settle();
            }
        }
        // Half a second lets the clicks count as one press: as the tests expect, 1 click toggles
        // play and pause, 2 skip forward, 3 go back.
        Device.advance(500);
    }

    private PlaybackLauncher launcher() throws Exception {
        // The service's playbackManager field holds a PlaybackLauncher; its playback object
        // answers what the controller cannot, such as which player is playing.
        Field field = MusicService.class.getDeclaredField("playbackManager");
        field.setAccessible(true);
        return (PlaybackLauncher) field.get(service);
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing is posted under this id, which the notification test relies on after
        // stop.
        return Shadows.shadowOf(manager).getNotification(412);
    }

    @Test
    public void playFromMediaIdStartsThatTrackWithTheGivenQueue() {
        play(b);
        assertEquals(b, current());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals(Arrays.asList(a, b, c), queueIds());
        // The active queue item id is b's index in the queue: a is 0, b is 1, c is 2.
        assertEquals(1, controller.getPlaybackState().getActiveQueueItemId());
    }

    @Test
    public void nextPreviousAndSeekMoveAsTheQueueAndPositionSay() {
        play(a);
        controller.getTransportControls().skipToNext();
        Device.settle();
        assertEquals(b, current());
        controller.getTransportControls().skipToNext();
        Device.settle();
        controller.getTransportControls().skipToNext();
        Device.settle();
        assertEquals("next after the last wraps to the first", a, current());
        controller.getTransportControls().skipToPrevious();
        Device.settle();
        assertEquals("previous from the first stays there", a, current());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());

        // A frame asked for meanwhile would move the clock too; only advance() may.
        ShadowChoreographer.setPaused(true);
        controller.getTransportControls().seekTo(60_000);
        Device.advance(1_000);
        // While the track plays, the position follows the clock: the 60 000 set by the seek plus
        // the 1 000 advanced gives 61 000.
        assertEquals(61_000, controller.getPlaybackState().getPosition());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    @Test
    public void shuffleReordersAroundTheCurrentTrackAndRestoresTheOrder() {
        play(b);
        // Shuffle keeps the original order in tempQueue and reorders queue, so both are checked
        // below.
        custom("toogle_shuffle_mode_action", null);
        PlaybackManager queue = PlaybackManager.getInstance();
        assertEquals(Arrays.asList(a, b, c), ids(queue.tempQueue));
        List<String> shuffled = queueIds();
        // Sorting checks that the shuffled queue has the same tracks, whatever their order.
        Collections.sort(shuffled);
        assertEquals(Arrays.asList(a, b, c), shuffled);
        assertEquals(b, queue.getCurrentTrack().getDescription().getMediaId());

        custom("toogle_shuffle_mode_action", null);
        assertNull(queue.tempQueue);
        assertEquals(Arrays.asList(a, b, c), queueIds());
        // Turning shuffle off clears tempQueue and moves the index to b's original place, 1, so c
        // follows.
        assertEquals(1, queue.currentIndex);
        assertEquals(c, queue.getNextTrack().getDescription().getMediaId());
    }

    @Test
    public void repeatModeDecidesWhatFollowsTheEndOfATrack() {
        // Crossfade is off so that each track runs its full length before the next one starts.
        crossfade(false);
        play(b);
        // Each toggle moves the mode on, through ALL, ONE and NONE in the order checked below.
        custom("toogle_repeat_mode_action", null);
        assertEquals(PlaybackManager.REPEAT_MODE_ALL, PlaybackManager.getInstance().repeatMode);
        // One track length takes b to its end and c starts; the next one ends c and wraps to a.
        Device.advance(Device.TRACK_DURATION);
        assertEquals(c, current());
        Device.advance(Device.TRACK_DURATION);
        assertEquals("repeat all goes on from the first", a, current());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());

        custom("toogle_repeat_mode_action", null);
        assertEquals(PlaybackManager.REPEAT_MODE_ONE, PlaybackManager.getInstance().repeatMode);
        Device.advance(Device.TRACK_DURATION);
        assertEquals(a, current());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());

        custom("toogle_repeat_mode_action", null);
        assertEquals(PlaybackManager.REPEAT_MODE_NONE, PlaybackManager.getInstance().repeatMode);
        // c is the last track, so under NONE nothing follows it.
        play(c);
        Device.advance(Device.TRACK_DURATION);
        assertEquals("no repeat stops after the last track", PlaybackStateCompat.STATE_STOPPED, state());
        controller.getTransportControls().play();
        Device.settle();
        assertEquals("play starts the stopped track again", PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals(c, current());
    }

    @Test
    public void sleepTimerCommandPauses() {
        play(a);
        // A start intent carrying the ACTION_CMD action and a CMD_NAME extra, handed straight to
        // onStartCommand.
        Intent pause = new Intent(app, MusicService.class).putExtra("CMD_NAME", "CMD_PAUSE")
                .setAction("com.pelnetor.android.melocloud.ACTION_CMD");
        service.onStartCommand(pause, 0, 1);
        Device.settle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
    }

    @Test
    public void playedTracksShowUpInRecentlyAndMostPlayed() {
        crossfade(false);
        play(b);
        // b is played twice, so its count is 2; c gets 1 only by following b when it ends.
        play(b);
        Device.advance(Device.TRACK_DURATION);
        assertEquals(c, current());
        // Most recent first, and b appears once even though it played twice.
        assertEquals(Arrays.asList(c, b), ids(MediaMetadataConverter.musicMetadataToMediaMetadata(MusicMetadataPlaylist.getRecentlyPlayedTracks())));
        List<MusicMetadata> most = MusicMetadataPlaylist.getMostlyPlayedTracks();
        assertEquals(b, most.get(0).mediaID);
        assertEquals(2, most.get(0).playbackCount);
        assertEquals(c, most.get(1).mediaID);
        assertEquals(1, most.get(1).playbackCount);
    }

    @Test
    public void queueComesBackAfterTheServiceRestarts() throws Exception {
        play(b);
        custom("toogle_shuffle_mode_action", null);
        // Shuffle on and repeat ALL, so all of this state can be checked after the restart.
        custom("toogle_repeat_mode_action", null);
        List<String> shuffled = queueIds();
        // The service is destroyed before newProcess clears the statics, so the queue can only
        // come back from what the service saved.
        service.onDestroy();
        Device.settle();

        newProcess();
        service = Device.startMusicService();
        screen = connect();
        PlaybackManager queue = PlaybackManager.getInstance();
        assertEquals(shuffled, queueIds());
        assertEquals(Arrays.asList(a, b, c), ids(queue.tempQueue));
        assertEquals(b, queue.getCurrentTrack().getDescription().getMediaId());
        assertEquals(PlaybackManager.REPEAT_MODE_ALL, queue.repeatMode);

        // After the restart nothing plays until play, which resumes b.
        controller.getTransportControls().play();
        Device.settle();
        assertEquals(b, current());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    @Test
    public void aNotificationShowsWhilePlaying() throws Exception {
        play(b);
        Notification shown = notification();
        assertNotNull(shown);
        assertEquals("Bravo", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Its buttons: previous, play/pause, next.
        shown.actions[1].actionIntent.send();
        // The pending intent takes effect once settled; action 1 is play/pause, so playback is now
        // paused.
        Device.settle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        // The notification is fetched again so the test acts on the one posted after the pause;
        // action 2 skips to c and playback resumes.
        notification().actions[2].actionIntent.send();
        Device.settle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals("Charlie", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Stopping removes the notification, so the lookup returns null.
        controller.getTransportControls().stop();
        Device.settle();
        assertNull(notification());
    }

    @Test
    public void headsetClicksPauseSkipAndGoBack() {
        play(b);
        headsetClicks(1);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        headsetClicks(1);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        headsetClicks(2);
        assertEquals(c, current());
        headsetClicks(3);
        assertEquals(b, current());

        // A pause key sent through the controller pauses directly, without counting clicks.
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        Device.settle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
    }

    @Test
    public void noisyAudioPauses() {
        play(b);
        // Any start commands the broadcast causes are delivered by hand, because Robolectric does
        // not run them.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Device.settle();
        deliverStartCommands();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
    }

    @Test
    public void favouriteTogglesTheCurrentTrackInFavourites() {
        play(b);
        // The same action toggles: the first call adds b to the favourites playlist and the second
        // removes it.
        custom("add_current_track_to_favorite", null);
        assertTrue(MusicMetadata.isFavorited(b));
        assertEquals(b, MusicMetadataPlaylist.getFavortieTracks().get(0).mediaID);
        assertEquals(MusicMetadataPlaylist.FAVORITE_PLAYLIST_ID, (long) MusicMetadataPlaylist.getFavortieTracks().get(0).playlist.getId());
        custom("add_current_track_to_favorite", null);
        assertFalse(MusicMetadata.isFavorited(b));
    }

    // ---- faults in the rules the jobs rest on

    @Test
    public void skippingWithAnEmptyQueueStopsWithAnError() {
        // No track has been played, so the queue is empty; the skip must end in STATE_ERROR, and a
        // two-click skip must leave it there.
        controller.getTransportControls().skipToNext();
        Device.settle();
        assertEquals(PlaybackStateCompat.STATE_ERROR, state());
        headsetClicks(2);
        assertEquals(PlaybackStateCompat.STATE_ERROR, state());
    }

    @Test
    public void pauseWhileTheTrackLoadsKeepsItFromStarting() {
        // Not play(): with no settle before the pause, the pause arrives while b is still loading.
        PlaybackLauncher.playQueueFromMediaId(screen, b, library(), "Playlist", "All tracks");
        controller.getTransportControls().pause();
        Device.settle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        controller.getTransportControls().play();
        Device.settle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
    }

    @Test
    public void aTrackDraggedIntoTheNextPlaceIsTheOneThatPlaysNext() throws Exception {
        crossfade(false);
        play(a);
        Bundle drag = new Bundle();
        // Moves c from index 2 to index 1, so the queue becomes a, c, b and c must follow a.
        drag.putInt("from_index", 2);
        drag.putInt("change_to_index", 1);
        custom("update_queue_after_drag", drag);
        Device.advance(Device.TRACK_DURATION);
        assertEquals(c, current());
        // The player itself, not only the session metadata, must be on c.
        assertEquals(c, launcher().playback.getCurrentMediaId());
    }

    @Test
    public void crossfadeFadesTheNextTrackInButNotPastTheEndOfTheQueue() throws Exception {
        play(b);
        // Crossfade keeps its default here; 5 s before the end, the next track's player should
        // start fading in.
        Device.advance(Device.TRACK_DURATION - 5_000);
        // The fade runs on its own thread once a second.
        for (int i = 0; i < 50 && !launcher().playback.getNextPlayer().isPlaying(); i++) Thread.sleep(100);
        assertTrue("the next track fades in", launcher().playback.getNextPlayer().isPlaying());

        play(c);
        Device.advance(Device.TRACK_DURATION - 5_000);
        // 2.2 s covers two of the fade's once-a-second runs before the test checks that nothing
        // starts after c, the last track.
        Thread.sleep(2_200);
        assertFalse("nothing follows the last track", launcher().playback.getNextPlayer().isPlaying());
        // The remaining 5 s take c to its end; with nothing after it, playback stops.
        Device.advance(5_000);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
    }
}
