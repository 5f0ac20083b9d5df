package com.pelnetor.cloud.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.ui.activity.ListenNowActivity;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The app's start, as the launcher does it: App first, then the launcher activity and the screens
 * it hands on to. Prints the texts of the screen that stays and saves a picture of its window
 * (target/start.png). This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {

    @Test
    public void start() throws Exception {
        // Installs the device before anything reads the media store or the app's database.
        Device.install();
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        // A phone the app has run on before: favourite genres chosen, the last session's queue saved
        PreferenceStore.putString("favorite_genres", "[]");
        // Rows in the playing-queue playlist plus a saved index are what the app restores as the
        // last session. They make the mini player show.
        for (MediaMetadataCompat track : MediaMetadataConverter.toMediaMetadataList(
                LocalTrackLoader.getAllTracks(RuntimeEnvironment.getApplication()))) {
            MusicMetadata row = MusicMetadata.create(track);
            row.playlist = MusicMetadataPlaylist.getPlayingQueuePlaylist();
            row.save();
        }
        // Index 0 is "Morning Light", the first track by title, which the last assertion looks
        // for.
        PreferenceStore.putInt("mCurrentIndex", 0);
        // The music service runs before the first screen is built, as in the frame tests.
        Device.startMusicService();

        Activity screen = Robolectric.buildActivity(MusicLibraryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Device.settle();
        // The launcher activity hands on to other screens. Each activity it asks for is started
        // until none is asked for, and the last one is the screen that stays.
        for (Activity next = Device.next(screen); next != null; next = Device.next(screen)) {
            screen = next;
        }
        // The window draws frame by frame while the mini player slides in
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // 1500 ms in 16 ms steps is 94 drawn frames, so the panel animation runs to its end.
        for (int millis = 0; millis < 1500; millis += 16) {
            Device.layout(screen).draw(new Canvas(frame));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Delivers what the last frames posted before the texts are read.
        Device.settle();
        List<String> texts = Device.texts(Device.layout(screen));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        File picture = new File("target/start.png");
        Device.screenshot(screen, picture);
        System.out.println("Picture: " + picture.getAbsolutePath());

        // Listen Now in the frame, with the mini player of the saved queue
        assertEquals(ListenNowActivity.class, screen.getClass());
        // COLLAPSED, not HIDDEN, because a queue was saved. With no queue the panel stays hidden.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, ((BaseActivity) screen).getSlidingPanel().getPanelState());
        assertTrue(texts.toString(), texts.contains("Listen Now") && texts.contains("Morning Light"));
    }
}
