package com.pelnetor.cloud.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The tracks on the device's storage, as the song list and the folder browser read them. */
@RunWith(RobolectricTestRunner.class)
public class LocalTrackLoaderTest {

    private Context context;

    @Before
    public void setUp() {
        Device.install();
        context = App.getAppContext();
    }

    private static List<String> titles(List<MLocalTrack> tracks) {
        List<String> titles = new ArrayList<>();
        for (MLocalTrack track : tracks) {
            titles.add(track.title);
        }
        return titles;
    }

    private void update(long id, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id=?",
                new String[]{String.valueOf(id)});
    }

    @Test
    public void songListHoldsTheMusicOnTheStorageByTitle() {
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        long ringtone = Device.addTrack("Alarm", "Phone", "Sounds", null, 2015, 1);
        Device.addTrack("morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        update(ringtone, MediaStore.Audio.Media.IS_MUSIC, 0);

        final List<List<MLocalTrack>> delivered = new ArrayList<>();
        new LocalTrackLoader(context).asObservable().subscribe(delivered::add);
        Device.settle();

        List<MLocalTrack> tracks = delivered.get(0);
        // By the title key, where case does not count.
        assertEquals("[morning Light, Paper Boats]", titles(tracks).toString());
        MLocalTrack track = tracks.get(0);
        assertEquals("Neon Harbor", track.artist);
        assertEquals("Harbor Lights", track.album);
        assertEquals(2016, track.year);
        assertEquals(Device.TRACK_DURATION, track.duration);
        assertTrue(new File(track.localUrl).isFile());
    }

    @Test
    public void theSongOrderChosenStaysForTheNextStart() throws Exception {
        Device.addTrack("Glass City", "Neon Harbor", "Harbor Lights", "Electronic", 2017, 2);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("Bright Side", "Pixie Parade", "Confetti", "Pop", 2018, 1);

        // As the song list's sort menu stores "by album".
        Settings.getInstance().titleKey = "album_key, track, title_key";
        Settings.save();
        Field loaded = Settings.class.getDeclaredField("instance");
        loaded.setAccessible(true);
        loaded.set(null, null);

        assertEquals("[Bright Side, Paper Boats, Morning Light, Glass City]",
                titles(LocalTrackLoader.getAllTracks(context)).toString());
    }

    @Test
    public void aTrackWithoutDurationInTheStoreGetsItFromTheFile() {
        long id = Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        update(id, MediaStore.Audio.Media.DURATION, 0);

        // One second of audio, as Device writes every file.
        assertEquals(1000, LocalTrackLoader.getAllTracks(context).get(0).duration);
    }

    @Test
    public void folderSearchFindsTheTracksUnderAPath() {
        Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        Device.addTrack("Glass City", "Neon Harbor", "Harbor Lights", "Electronic", 2017, 2);

        String folder = new File(Environment.getExternalStorageDirectory(), "Music/Neon Harbor").getPath();
        assertEquals("[Glass City, Morning Light]", titles(LocalTrackLoader.searchTracks(context, folder)).toString());
        assertTrue(LocalTrackLoader.searchTracks(context, folder + "/Nothing here").isEmpty());
    }
}
