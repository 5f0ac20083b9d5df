package com.pelnetor.cloud.player.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetor.cloud.player.di.module.BaseUrl;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.service.MusicService;
import com.pelnetor.cloud.player.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * What a phone gives the app and Robolectric does not: a media store with music files on the
 * storage, a media player that plays them, and the music service bound when a screen asks for it.
 */
public final class Device {

    /**
     * Three minutes in milliseconds. Both the media store's duration column and the media player
     * use it, so the two always agree.
     */
    public static final int TRACK_DURATION = 180_000;

    /**
     * Ids of artists, albums and genres, keyed "artist:", "album:" or "genre:" plus the name. They
     * share one counter and are cleared by install().
     */
    private static final Map<String, Long> IDS = new HashMap<>();

    private Device() {
    }

    /**
     * Started by the first install() and kept for the rest of the run, so the base-URL property
     * stays valid from test to test.
     */
    private static StubServer server;

    /** The music services started since the last install(); their process ends with their test. */
    private static final List<MusicService> SERVICES = new ArrayList<>();

    /**
     * The media store, a media player that knows every file and stream as a 3-minute track, and
     * the online services' stand-in server on this machine, which the app's base-URL setting names.
     */
    public static void install() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        }
        // The crossfade timers of the test before run on a thread of their own; they end with its
        // process instead of playing its songs on into this test
        for (MusicService service : SERVICES) {
            try {
                // These private field names are looked up by name, so renaming either field in the
                // app breaks every install() after the first test.
                Field launcher = MusicService.class.getDeclaredField("playbackManager");
                launcher.setAccessible(true);
                Field executor = PlaybackLauncher.class.getDeclaredField("executor");
                executor.setAccessible(true);
                ((ExecutorService) executor.get(launcher.get(service))).shutdownNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Cleared only after each executor is stopped, so no service is left running unseen.
        SERVICES.clear();
        // A new phone: no music left on its storage by the test before
        delete(new File(Environment.getExternalStorageDirectory(), "Music"));
        // The provider's onCreate opens a new in-memory database, so rows added by the test before
        // are gone.
        Robolectric.buildContentProvider(MediaStoreHost.class).create("media");
        // Every data source gets the same duration, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRACK_DURATION, 0));
        // Cleared together with the store, so ids start again at 100 in every test.
        IDS.clear();
    }

    /**
     * Recursive. listFiles() is null for a plain file or a missing path, so both just fall through
     * to delete(), and failures are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Creates the music service and lets the system hand its binder to whoever binds it. */
    public static MusicService startMusicService() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Kept so the next install() can stop its crossfade executor.
        SERVICES.add(service);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent("android.media.browse.MediaBrowserService")));
        return service;
    }

    /** A music file in Music/&lt;artist&gt;/ on the storage, known to the media store; returns its id. */
    public static long addTrack(String title, String artist, String album, String genre, int year, int trackNo) {
        // The artist names the folder and the title names the file, so two tracks with the same
        // title and artist share one file.
        File dir = new File(Environment.getExternalStorageDirectory(), "Music/" + artist);
        File file = new File(dir, title + ".mp3");
        writeMp3(file);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("_size", file.length());
        values.put("mime_type", "audio/mpeg");
        values.put("title", title);
        values.put("title_key", title.toLowerCase());
        values.put("artist", artist);
        // The same name always gives the same id, so tracks of one artist or album group together
        // in the store's views.
        values.put("artist_id", idOf("artist:" + artist));
        values.put("artist_key", artist.toLowerCase());
        values.put("album", album);
        values.put("album_id", idOf("album:" + album));
        values.put("album_key", album.toLowerCase());
        values.put("duration", TRACK_DURATION);
        values.put("track", trackNo);
        values.put("year", year);
        // IDS.size() grows only when a new artist or album is seen. Tracks added in the same
        // second that reuse both get the same date_added.
        values.put("date_added", System.currentTimeMillis() / 1000 + IDS.size());
        long id = MediaStoreHost.db.insert("audio", null, values);
        if (genre != null) {
            long genreId = idOf("genre:" + genre);
            // Creates the genre row only for its first track; later tracks only add a genre_map
            // row.
            if (DatabaseUtils.longForQuery(MediaStoreHost.db, "SELECT COUNT(*) FROM genres WHERE _id=?",
                    new String[]{String.valueOf(genreId)}) == 0) {
                ContentValues g = new ContentValues();
                g.put("_id", genreId);
                g.put("name", genre);
                MediaStoreHost.db.insert("genres", null, g);
            }
            ContentValues member = new ContentValues();
            member.put("genre_id", genreId);
            member.put("audio_id", id);
            MediaStoreHost.db.insert("genre_map", null, member);
        }
        // Wakes the app's observers of the audio table, since this insert goes past the provider.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        return id;
    }

    /**
     * The first key gets 100. For example, the first track's artist is 100, its album 101 and its
     * genre 102, and a second track with a new artist gets 103.
     */
    private static long idOf(String key) {
        Long id = IDS.get(key);
        if (id == null) {
            id = 100L + IDS.size();
            IDS.put(key, id);
        }
        return id;
    }

    /** One second of silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz): enough for a tag reader. */
    public static void writeMp3(File file) {
        file.getParentFile().mkdirs();
        // 144 × 128000 / 44100 = 417.96, so each unpadded frame at this rate is 417 bytes. Only
        // the 4 header bytes are set; the rest stay zero.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x00;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 40 frames × 1152 samples / 44100 Hz ≈ 1.04 s.
            for (int i = 0; i < 40; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until background work has delivered and nothing is left to run. */
    public static void settle() {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // At most 300 rounds of about 10 ms, roughly 3 s. It stops after 8 idle checks in a row,
        // which gives results posted by other threads about 80 ms to arrive. If it never gets
        // quiet it just returns.
        for (int i = 0; i < 300 && quiet < 8; i++) {
            main.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the test thread.
                Thread.currentThread().interrupt();
            }
            quiet = main.isIdle() ? quiet + 1 : 0;
        }
    }

    /** Lets the clock run on, as time passes on a phone. */
    public static void advance(long millis) {
        // idleFor runs main-looper tasks that fall due within the time; settle() then picks up
        // what background threads post in reply.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Starts the activity that the given one asked for, as the system would; null if none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // Each call takes the next intent off the queue, so calling again moves on to the activity
        // started after it.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as a launch would.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays the window out on a 1080x1920 screen. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY forces the full screen size whatever size the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so blank labels do not show up in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first shown view whose text is the given one. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled text still matches. The search is depth
        // first in child order, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the window into a PNG (needs @GraphicsMode(NATIVE) on the test). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = layout(activity);
        // Same size as layout() uses, so the whole window is drawn.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
