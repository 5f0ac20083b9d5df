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
import com.pelnetor.cloud.player.equalizer.EqualizerHelper;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui2.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;

/** Steps the frame's tests share: a fresh process, the launcher, and a window that draws. */
final class Phone {

    private Phone() {
    }

    /**
     * What a new process starts with: the playback singletons unset (Robolectric makes a new App
     * per test, but statics outlive it within one JVM; FreshProcess empties the caches), and the
     * device's media store.
     */
    static void boot() {
        clear(PlaybackManager.class, "instance");
        clear(EqualizerHelper.class, "instance");
        clear(RxBus.class, "sBus");
        Device.install();
    }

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
        Device.settle();
        for (Activity next = Device.next(screen); next != null; next = Device.next(screen)) {
            screen = next;
        }
        return screen;
    }

    /** One touch event, through the window as the touch screen gives it. */
    static void touch(Activity activity, int action, long down, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lays out and draws the window for a while, as the screen's frames do: animations run on. */
    static void frames(Activity activity, long millis) {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            Device.layout(activity).draw(new Canvas(bitmap));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        Device.settle();
    }
}
