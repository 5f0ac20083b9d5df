package com.pelnetor.cloud.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.intro.ChooseFavoriteGenreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The app's start, as the launcher does it: App first, then the launcher activity and the screens
 * it hands on to. Prints the texts of the screen that stays and saves a picture of its window
 * (target/start.png). This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void start() throws Exception {
        Device.install();
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        Device.startMusicService();
        assertTrue(App.getInstance() != null && App.getAppContext() != null);

        Activity screen = Robolectric.buildActivity(MusicLibraryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Device.settle();
        for (Activity next = Device.next(screen); next != null; next = Device.next(screen)) {
            screen = next;
        }
        List<String> texts = Device.texts(Device.layout(screen));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        File picture = new File("target/start.png");
        Device.screenshot(screen, picture);
        System.out.println("Picture: " + picture.getAbsolutePath());

        // A first start asks for the favourite genres before anything else.
        assertEquals(ChooseFavoriteGenreActivity.class, screen.getClass());
    }
}
