package com.pelnetor.cloud.player.loader;

import android.content.Context;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;

import java.util.List;

/**
 * The tracks of an artist, album by album.
 */
public final class ArtistAlbumsLoader {

    private ArtistAlbumsLoader() {
    }

    /**
     * Ordered by album, then by track number within each album.
     */
    public static List<MLocalTrack> getArtistTracks(Context context, long artistId) {
        // Album key first keeps each album's tracks together; track number orders them within the
        // album.
        return LocalTrackLoader.readTracks(context, LocalTrackLoader.queryTracks(context,
                MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " !='' AND "
                        + MediaStore.Audio.Media.ARTIST_ID + "=?",
                new String[]{String.valueOf(artistId)},
                MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK));
    }
}
