package com.pelnetor.cloud.player.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.hwangjr.rxbus.RxBus;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui2.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

/** Steps the frame's tests share: a fresh process, the launcher, and a window that draws. */
final class Phone {

    private Phone() {
    }

    /**
     * What a new process starts with: no event bus of an earlier test (FreshProcess empties the
     * other per-process singletons), and the device's media store.
     */
    static void boot() {
        // RxBus keeps its instance in a static field that outlives one test in the same JVM.
        // Clearing it leaves no bus from an earlier test.
        clear(RxBus.class, "sBus");
        Device.install();
        // Display frames come as the clock runs, as on a phone. Unpaused, Robolectric runs each
        // frame at once and moves the clock on, so a looping animation (the playing row's
        // equalizer bars) ran the clock on by itself whenever the looper idled.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Sets a static field to null. Reflection failures become unchecked, so a renamed field fails
     * the test at once.
     */
    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user who has seen the one-time hints, which would otherwise cover the screen. */
    static void hintsSeen() {
        // The preference keys as the app reads them. true marks each hint as seen.
        for (String hint : new String[]{"slide_navigation_prompt", "search_menu_item_prompt",
                "slide_up_panel_music_player_prompt", "slide_up_panel_playing_queue_prompt",
                "long_press_to_drag_and_drop", "lyric_button_toggle_prompt", "swipe_to_remove_item_prompt"}) {
            PreferenceStore.putBoolean(hint, true);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home screen's tap on the app: the launcher activity and the screens it hands on to. */
    static Activity launch() {
        Activity screen = Robolectric.buildActivity(MusicLibraryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Settles first, so the launcher activity has asked for its next screen before next()
        // looks.
        settle();
        for (Activity next = next(screen); next != null; next = next(screen)) {
            screen = next;
        }
        return screen;
    }

    /** Starts the activity that the given one asked for, as the system would; null if none. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the list, so each request is started only
        // once. A null return ends the chain in launch().
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            // The activity class is taken from the intent's component, so only explicit intents
            // can be followed.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName()), intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Device.settle with display frames passing meanwhile: what waits for the next layout pass
     * (messages behind its barrier) is delivered too.
     */
    static void settle() {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // Stops after 8 idle rounds in a row or after 300 rounds, which is about 3 s of real time
        // at 10 ms each. A busy round sets the count back to 0.
        for (int i = 0; i < 300 && quiet < 8; i++) {
            main.idle();
            try {
                // The real sleep gives background threads time to post their results to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = main.isIdle() ? quiet + 1 : 0;
            // Moving the clock one frame lets the paused choreographer run a frame. That releases
            // messages held behind the layout barrier.
            main.idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** Lets the clock run on frame by frame, as time passes on a phone. */
    static void advance(long millis) {
        // Moves the clock in frame-sized steps with a shorter last step. With a 16 ms frame, 500
        // ms is 31 steps of 16 and one of 4.
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long left = millis; left > 0; left -= frame) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, left)));
        }
        settle();
    }

    /** One touch event, through the window as the touch screen gives it. */
    static void touch(Activity activity, int action, long down, float x, float y) {
        // Every event of one gesture must carry the same down time. Meta state 0 means no keys are
        // held.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lays out and draws the window for a while, as the screen's frames do: animations run on. */
    static void frames(Activity activity, long millis) {
        // 1080 x 1920 px is 360 x 640 dp at xxhdpi.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // One draw every 16 ms, so 800 ms is 50 frames.
        for (long t = 0; t < millis; t += 16) {
            Device.layout(activity).draw(new Canvas(bitmap));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        settle();
    }
}
