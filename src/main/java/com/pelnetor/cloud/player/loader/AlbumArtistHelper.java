/*
 * Reads per-album data from the Android media store. getTracksForAlbum hands the query and row
 * reading to LocalTrackLoader, limited to music rows with a non-empty title in one album.
 * getArtistCount scans the album's music rows and counts distinct artist ids. AlbumQuery.readAlbum
 * uses that count to relabel albums.
 */
package com.pelnetor.cloud.player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tracks of an album and the number of artists on it.
 */
public final class AlbumArtistHelper {

    private AlbumArtistHelper() {
    }

    /**
     * In track-number order.
     */
    public static List<MLocalTrack> getTracksForAlbum(Context context, long albumId) {
        // The album id is bound as a selection argument rather than spliced into the SQL. Sorting
        // on the TRACK column gives the track-number order.
        return LocalTrackLoader.readTracks(context, LocalTrackLoader.queryTracks(context,
                MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " !='' AND "
                        + MediaStore.Audio.Media.ALBUM_ID + "=?",
                new String[]{String.valueOf(albumId)}, MediaStore.Audio.Media.TRACK));
    }

    /**
     * How many different artists the album's tracks have.
     */
    public static int getArtistCount(Context context, long albumId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ARTIST_ID},
                MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.ALBUM_ID + "=?",
                new String[]{String.valueOf(albumId)}, null);
        // A set makes repeated ids count once: rows with artist ids 7, 7 and 9 give 2.
        Set<Long> artistIds = new HashSet<>();
        // A null cursor from the resolver leaves the set empty, so the count is 0.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    artistIds.add(cursor.getLong(0));
                }
            } finally {
                // Closed in finally, even if reading a row throws.
                cursor.close();
            }
        }
        return artistIds.size();
    }
}
