/*
 * Drives Robolectric screens as a user would, and reads back what they show. Screens opened
 * through open or next are recorded in a static list that closeAll walks, so one test's screens
 * are torn down before the next test starts. The reading and tapping helpers call Device.layout
 * before they look for views, and every action ends with Device.settle so that posted work has run
 * before a test asserts.
 */
package com.pelnetor.cloud.player.playlists;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.host.Device;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Taps on screens, sheets and dialogs, as a finger would. */
final class Ui {

    /** Screens a test opened: closed after it, so none hears the bus or the store in the next test. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * Private so the class holds only static helpers and is never created.
     */
    private Ui() {
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is recorded so
     * closeAll can destroy the screen later, and settle runs work the screen posted while
     * starting.
     */
    static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        OPEN.add(screen);
        Device.settle();
        return screen.get();
    }

    static void closeAll() {
        // A screen the test already destroyed is skipped, so each one goes through pause, stop and
        // destroy at most once.
        for (ActivityController<?> screen : OPEN) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        // Clearing the list keeps the next test from touching screens that are already destroyed.
        OPEN.clear();
        Device.settle();
    }

    static List<String> texts(Activity screen) {
        return Device.texts(Device.layout(screen));
    }

    /** The texts of the screen's list (without the player's). */
    static List<String> list(Activity screen) {
        // Layout comes first because a RecyclerView binds its rows only when laid out. The lookup
        // falls back to the id recycler when the screen has no recycler_view.
        Device.layout(screen);
        View list = screen.findViewById(com.pelnetor.melocloud.free.R.id.recycler_view);
        return Device.texts(list != null ? list : screen.findViewById(com.pelnetor.melocloud.free.R.id.recycler));
    }

    /** Taps the clickable view that holds the given text. */
    static void tap(View root, String text) {
        View view = Device.findText(root, text);
        // On failure the message lists every text under root, which shows what was on screen
        // instead.
        assertNotNull(text + " in " + Device.texts(root), view);
        while (!view.isClickable() && !(view.getParent() instanceof ListView)) view = (View) view.getParent();
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            // The row's adapter position and item id are passed so the list's OnItemClickListener
            // gets the same arguments as a real tap.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        Device.settle();
    }

    static void tap(Activity screen, String text) {
        tap(Device.layout(screen), text);
    }

    /** Starts the activity the given one asked for, as the system would, and hands its controller. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the activity started after it.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("a started activity", intent);
        // The class named by the intent's component is built with that intent, so the new screen
        // sees the extras it was sent.
        ActivityController<Activity> next = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        OPEN.add(next);
        Device.settle();
        return next;
    }

    /** The dialog on top, laid out. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        View root = dialog.getWindow().getDecorView();
        // The width is fixed at exactly 1000 px and the height may grow up to 1800 px. Layout then
        // uses the measured height, so a dialog measured at 600 px is placed at 0,0 to 1000,600.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1000, root.getMeasuredHeight());
        return root;
    }

    /** Titles of the playing queue, in play order. */
    static List<String> queue() {
        List<String> titles = new ArrayList<>();
        // Reads the queue list of the PlaybackManager singleton directly, so the order is the
        // player's own.
        for (MediaMetadataCompat track : PlaybackManager.getInstance().queue) {
            titles.add(track.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        }
        return titles;
    }

    /**
     * Depth-first, pre-order search. It returns root itself when root matches, otherwise the first
     * match in child order, and null when there is none.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
