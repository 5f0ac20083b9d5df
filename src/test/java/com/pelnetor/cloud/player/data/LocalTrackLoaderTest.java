/*
 * Checks what LocalTrackLoader makes of the rows Device writes into the media store: which rows
 * count as songs, their order and fields, and where a missing duration comes from. The update
 * helper changes one column of one stored row through the content resolver before the loader
 * reads. One test reads through the loader's observable and Device.settle, the other through the
 * static getAllTracks.
 */
package com.pelnetor.cloud.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The tracks on the device's storage, as the song list and the folder browser read them. */
@RunWith(RobolectricTestRunner.class)
public class LocalTrackLoaderTest {

    private Context context;

    @Before
    public void setUp() {
        Device.install();
        // The application context, whose content resolver reaches the media store provider that
        // Device.install creates.
        context = App.getAppContext();
    }

    private static List<String> titles(List<MLocalTrack> tracks) {
        List<String> titles = new ArrayList<>();
        for (MLocalTrack track : tracks) {
            titles.add(track.title);
        }
        return titles;
    }

    /**
     * Sets an int column on the audio row whose _id is the id that addTrack returned.
     */
    private void update(long id, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id=?",
                new String[]{String.valueOf(id)});
    }

    @Test
    public void songListHoldsTheMusicOnTheStorageByTitle() {
        Device.addTrack("Paper Boats", "Pixie Parade", "Confetti", "Pop", 2018, 2);
        // A null genre skips the genre tables in addTrack; IS_MUSIC is then set to 0, and the list
        // below must leave this row out.
        long ringtone = Device.addTrack("Alarm", "Phone", "Sounds", null, 2015, 1);
        Device.addTrack("morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        update(ringtone, MediaStore.Audio.Media.IS_MUSIC, 0);

        final List<List<MLocalTrack>> delivered = new ArrayList<>();
        new LocalTrackLoader(context).asObservable().subscribe(delivered::add);
        // Device.settle runs the main looper until nothing is left, so the loader's first list has
        // been delivered before it is read.
        Device.settle();

        List<MLocalTrack> tracks = delivered.get(0);
        // By the title key, where case does not count.
        assertEquals("[morning Light, Paper Boats]", titles(tracks).toString());
        MLocalTrack track = tracks.get(0);
        assertEquals("Neon Harbor", track.artist);
        assertEquals("Harbor Lights", track.album);
        assertEquals(2016, track.year);
        // The duration comes from the store's column (180000), not from the one-second file.
        assertEquals(Device.TRACK_DURATION, track.duration);
        // localUrl is the stored _data path, the file that addTrack wrote.
        assertTrue(new File(track.localUrl).isFile());
    }

    @Test
    public void aTrackWithoutDurationInTheStoreGetsItFromTheFile() {
        long id = Device.addTrack("Morning Light", "Neon Harbor", "Harbor Lights", "Electronic", 2016, 1);
        // A zero duration counts as missing; since the expected 1000 differs from TRACK_DURATION,
        // it can only come from the file.
        update(id, MediaStore.Audio.Media.DURATION, 0);

        // One second of audio, as Device writes every file.
        assertEquals(1000, LocalTrackLoader.getAllTracks(context).get(0).duration);
    }
}
