/*
 * Tests EqualizerActivity against a running MusicService. setUp starts the service, connects a
 * MediaControllerCompat to its session and plays two locally added tracks. Each test then works
 * the preset spinner, the toolbar switch, the knobs or a band seek bar, and checks the Equalizer,
 * BassBoost and Virtualizer effects that ShadowAudioEffect records for the audio session id in the
 * playback state's extras. Opening the screen again, or restarting the service, checks that the
 * choices are stored beyond one screen or one service. tearDown destroys the service, so a test
 * that replaces it must keep the field current.
 */
package com.pelnetor.cloud.player.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.service.MusicService;
import com.pelnetor.cloud.player.ui.activity.EqualizerActivity;
import com.pelnetor.cloud.player.ui.customview.AnalogController;
import com.pelnetor.melocloud.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;

import java.io.File;
import java.util.ArrayList;

/**
 * The equalizer screen: presets, bands, bass boost and virtualizer reach the effects on the audio
 * session of the playing track, and the toolbar switch turns them off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

    /**
     * Reassigned when a test restarts the service, so tearDown destroys the live one.
     */
    private MusicService service;
    private MediaControllerCompat controller;

    @Before
    public void setUp() throws Exception {
        Device.install();
        service = Device.startMusicService();
        // The controller is bound to this service's session token and must be rebuilt whenever the
        // service is.
        controller = new MediaControllerCompat(RuntimeEnvironment.getApplication(), service.getSessionToken());
        playTwoTracks(controller);
    }

    /** Two songs on the device, sent to the session to play as a screen's "play" does. */
    static void playTwoTracks(MediaControllerCompat controller) {
        ArrayList<Bundle> tracks = new ArrayList<>();
        tracks.add(track("Morning Light", "Neon Harbor", "Electronic"));
        tracks.add(track("Paper Boats", "Pixie Parade", "Pop"));
        Bundle args = new Bundle();
        // The custom action takes a list under "tracks", each entry a MediaMetadataCompat bundle
        // built by track.
        args.putParcelableArrayList("tracks", tracks);
        controller.getTransportControls().sendCustomAction("play_next_action", args);
        // The file is looked up on a background thread before the player starts
        for (int i = 0; i < 50 && !playing(controller); i++) {
            // The loop settles up to 50 times and stops as soon as the state is STATE_PLAYING.
            // After 50 rounds it returns without asserting, and the tests see whatever state the
            // session has reached.
            Device.settle();
        }
    }

    private static boolean playing(MediaControllerCompat controller) {
        // The state is null until the session publishes its first one.
        return controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    private static Bundle track(String title, String artist, String genre) {
        // The id returned by addTrack becomes the media id. The source path is the external
        // storage directory plus "Music/<artist>/<title>.mp3", for example Music/Neon
        // Harbor/Morning Light.mp3.
        long id = Device.addTrack(title, artist, title + " album", genre, 2016, 1);
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(id))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString("track_source", new File(Environment.getExternalStorageDirectory(), "Music/" + artist + "/" + title + ".mp3").getPath())
                .putString("resource_from", "local")
                .build().getBundle();
    }

    /** The effect of the given type on the audio session the session reports as playing. */
    private <T extends AudioEffect> T effect(Class<T> type) {
        // The session id comes from the playback state's extras, so it follows whichever player
        // the service is using now.
        int session = controller.getPlaybackState().getExtras().getInt("audio_session_id");
        T found = null;
        // Every effect recorded by the shadow is scanned, and the last match in the list's order
        // is kept. Several effects of one type can exist on one session once the screen or service
        // has recreated them.
        for (AudioEffect effect : ShadowAudioEffect.getAudioEffects()) {
            if (type.isInstance(effect) && ((ShadowAudioEffect) Shadow.extract(effect)).getAudioSession() == session) {
                found = type.cast(effect);
            }
        }
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + " on session " + session);
        return found;
    }

    private short[] levels() {
        Equalizer equalizer = effect(Equalizer.class);
        // The band count is taken from the effect itself. getBandLevel takes a short index, hence
        // the short loop variable.
        short[] levels = new short[equalizer.getNumberOfBands()];
        for (short i = 0; i < levels.length; i++) levels[i] = equalizer.getBandLevel(i);
        return levels;
    }

    private static int[] bands(EqualizerActivity screen) {
        // The screen has five fixed seek bars, sk_band1 to sk_band5.
        int[] progress = new int[5];
        int[] ids = {R.id.sk_band1, R.id.sk_band2, R.id.sk_band3, R.id.sk_band4, R.id.sk_band5};
        for (int i = 0; i < 5; i++) progress[i] = ((SeekBar) screen.findViewById(ids[i])).getProgress();
        return progress;
    }

    /** Picks an item of the spinner's drop-down, which leaves out the item already selected. */
    private static void choose(MaterialSpinner spinner, int index) {
        int selected = spinner.getSelectedIndex();
        // Because the drop-down leaves out the selected item, indices past it shift down by one.
        // With item 1 selected, choosing 2 clicks row 1, while choosing 0 clicks row 0.
        spinner.getListView().performItemClick(null, index > selected ? index - 1 : index, 0);
        Device.settle();
    }

    private static SwitchCompat onOff(EqualizerActivity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The switch lives in the action view of a toolbar menu item, not in the content layout.
        return toolbar.getMenu().findItem(R.id.action_switch_control).getActionView().findViewById(R.id.switch_id);
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lays the screen out and draws it once, as the window does before the user can touch it. */
    private static void show(EqualizerActivity screen) {
        View root = Device.layout(screen);
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    private static ActivityController<EqualizerActivity> open() {
        ActivityController<EqualizerActivity> screen = Robolectric.buildActivity(EqualizerActivity.class).setup();
        Device.settle();
        return screen;
    }

    /** Playback stops with the service, as when the app's process ends, so no crossfade timer outlives the test. */
    @After
    public void tearDown() {
        service.onDestroy();
    }

    @Test
    public void presetChangesTheBandsOfThePlayingTrackAndStaysChosen() {
        ActivityController<EqualizerActivity> screen = open();
        MaterialSpinner presets = screen.get().findViewById(R.id.presets_spinner);
        // Index 1 is the preset chosen at the start, with levels 300, 0, -200, 0, 300.
        assertEquals(1, presets.getSelectedIndex());
        assertArrayEquals(new short[]{300, 0, -200, 0, 300}, levels());

        // Item 1 is selected, so this clicks row 1 of the drop-down.
        choose(presets, 2);

        assertArrayEquals(new short[]{-500, 100, 400, 100, -500}, levels());
        // The expected values fit progress = level / 100 + 15; for example, -500 gives 10 and 400
        // gives 19.
        assertArrayEquals(new int[]{10, 16, 19, 16, 10}, bands(screen.get()));

        // The first screen is destroyed before the reopen, so the selection must be stored outside
        // the activity.
        screen.pause().stop().destroy();
        EqualizerActivity again = open().get();
        assertEquals(2, ((MaterialSpinner) again.findViewById(R.id.presets_spinner)).getSelectedIndex());
        assertArrayEquals(new int[]{10, 16, 19, 16, 10}, bands(again));
    }

    @Test
    public void switchTurnsTheEffectsOffAndOnAgain() {
        EqualizerActivity screen = open().get();
        SwitchCompat onOff = onOff(screen);
        assertTrue(onOff.isChecked());

        // setChecked fires the switch's change listener directly, with no touch needed.
        onOff.setChecked(false);
        assertFalse(effect(Equalizer.class).getEnabled());
        assertFalse(effect(BassBoost.class).getEnabled());
        assertFalse(effect(Virtualizer.class).getEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.disable_mask).getVisibility());
        // A second screen opened while the first is still alive reads the stored off state.
        EqualizerActivity again = open().get();
        assertFalse(onOff(again).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.disable_mask).getVisibility());

        onOff(again).setChecked(true);
        assertTrue(effect(Equalizer.class).getEnabled());
        assertTrue(effect(BassBoost.class).getEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.disable_mask).getVisibility());
        // Turning the effects back on restores the preset's band levels.
        assertArrayEquals(new short[]{300, 0, -200, 0, 300}, levels());
    }

    @Test
    public void knobsSetBassBoostAndVirtualizerStrength() {
        EqualizerActivity screen = open().get();
        AnalogController bass = screen.findViewById(R.id.controllerBass);
        AnalogController virtualizer = screen.findViewById(R.id.controller3D);
        // Position 4 is where the bass knob starts.
        assertEquals(4, bass.getProgress());
        // Without layout the knob's width is 0 and the touch would land on its corner.
        show(screen);

        // Straight above the knob's centre is the middle of its 0..19 scale.
        touch(bass, bass.getWidth() / 2f, 0);
        touch(virtualizer, virtualizer.getWidth() / 2f, 0);

        // Position 10 is the middle of the 0..19 scale. Both effects then report a rounded
        // strength of 520.
        assertEquals(10, bass.getProgress());
        assertEquals(520, effect(BassBoost.class).getRoundedStrength());
        assertEquals(520, effect(Virtualizer.class).getRoundedStrength());
        // Reopening reads back both knob positions, so they are stored.
        EqualizerActivity again = open().get();
        assertEquals(10, ((AnalogController) again.findViewById(R.id.controllerBass)).getProgress());
        assertEquals(10, ((AnalogController) again.findViewById(R.id.controller3D)).getProgress());
    }

    @Test
    public void movedBandMakesCustomLevelsThatCustomAndTheNextStartRestore() throws Exception {
        EqualizerActivity screen = open().get();
        show(screen);
        SeekBar band = screen.findViewById(R.id.sk_band2);

        // A tap at the middle of the top edge of the second band's bar.
        touch(band, band.getWidth() / 2f, 0);

        MaterialSpinner presets = screen.findViewById(R.id.presets_spinner);
        // Moving a band by hand switches the spinner to index 0, the custom entry.
        assertEquals(0, presets.getSelectedIndex());
        // Only the second band changes, to 1500; the other bands keep their preset levels.
        assertArrayEquals(new short[]{300, 1500, -200, 0, 300}, levels());
        // First choose 2, which clicks row 1 while 0 is selected, then choose 0, which clicks row
        // 0 while 2 is selected. The custom levels survive the trip to another preset.
        choose(presets, 2);
        choose(presets, 0);
        assertArrayEquals(new short[]{300, 1500, -200, 0, 300}, levels());
        // The old service is destroyed and a new one started, and the controller is rebuilt on the
        // new token so levels() reads the new session.
        service.onDestroy();
        service = Device.startMusicService();
        controller = new MediaControllerCompat(RuntimeEnvironment.getApplication(), service.getSessionToken());
        assertArrayEquals(new short[]{300, 1500, -200, 0, 300}, levels());
    }

    @Test
    public void effectsFollowTheTrackPlayedAfterAStop() {
        // Stopping and then skipping to the next track plays on a new player. The checks show that
        // effects are attached to its session, enabled and set to the chosen preset.
        controller.getTransportControls().stop();
        Device.settle();
        controller.getTransportControls().skipToNext();
        Device.settle();
        assertArrayEquals(new short[]{300, 0, -200, 0, 300}, levels());
        assertTrue(effect(Equalizer.class).getEnabled());
    }
}
