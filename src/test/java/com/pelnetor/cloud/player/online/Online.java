package com.pelnetor.cloud.player.online;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.melocloud.free.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What the online tests share: rows of a list, waiting for the stand-in server, the media player's sources. */
final class Online {

    /** Every source the media player was given since {@link #recordSources()}. */
    static final List<DataSource> SOURCES = new CopyOnWriteArrayList<>();

    private Online() {
    }

    /**
     * A new process (no queue manager, equalizer or preferences kept from an earlier test), then
     * Device.install() with a media player that also notes each source it is given, and the music
     * service the screens bind.
     */
    static void install() {
        PlaybackManager.instance = null;
        setStatic("com.pelnetor.cloud.player.equalizer.EqualizerHelper", "instance");
        setStatic("com.pelnetor.cloud.player.ui2.PreferenceStore", "prefs");
        Device.install();
        SOURCES.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            SOURCES.add(source);
            return new ShadowMediaPlayer.MediaInfo(Device.TRACK_DURATION, 0);
        });
        Device.startMusicService();
    }

    private static void setStatic(String type, String field) {
        try {
            Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run until the condition holds (answers come from other threads); fails after 10 s. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Device.settle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
        }
    }

    /** The texts of the shown text views with the id, in layout order (empty ones left out). */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id && view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /** The first shown text view with the id and the text. */
    static View find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the type under the root (the root included). */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static RecyclerView list(View root) {
        return find(root, RecyclerView.class);
    }

    /** Scrolls the list until a shown text view reads the text; the view, or null if none does. */
    static View scrollTo(Activity screen, RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.layout(screen);
            View found = Device.findText(list, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the chart tile (a card) that shows the text, scrolling the list to it. */
    static void tapTile(Activity screen, RecyclerView list, String text) {
        View view = scrollTo(screen, list, text);
        while (view.getId() != R.id.card_view) view = (View) view.getParent();
        view.performClick();
        Device.settle();
    }

    /** Taps the row of a menu sheet that shows the text. */
    static void tapMenuRow(View root, String text) {
        View row = (View) Device.findText(root, text).getParent();
        ListView menu = (ListView) row.getParent();
        int position = menu.getPositionForView(row);
        menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
    }

    /** Whether the media player was given the URL to play. */
    static boolean played(String url) {
        return SOURCES.contains(DataSource.toDataSource(url));
    }
}
