package com.pelnetor.cloud.player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.settings.Settings;

import java.util.List;

/**
 * The tracks of a genre, read from the genre's members in the media store.
 */
public final class GenreTrackLoader {

    private GenreTrackLoader() {
    }

    /**
     * The columns LocalTrackLoader.readTrack reads, in its order, with the member's audio id in
     * place of the row id; genre and playlist members both have it.
     */
    public static String[] getTrackColumns() {
        // Position 0 must stay the track id. The other columns keep readTrack's positions.
        return new String[]{
                MediaStore.Audio.Genres.Members.AUDIO_ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ARTIST_ID,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.TRACK,
                MediaStore.Audio.AudioColumns.YEAR,
                MediaStore.Audio.AudioColumns.COMPOSER
        };
    }

    /**
     * Sorted by the track order in Settings.
     */
    public static Cursor queryGenreTracks(Context context, String[] columns, String select, long genreId) {
        // No selection arguments are passed, so select must carry its values inline.
        return context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                columns, select, null, Settings.getInstance().getTitleKey());
    }

    public static List<MLocalTrack> getTracksForGenre(Context context, long genreId) {
        // Uses the same filter as the album and artist loaders: music only, non-empty title.
        return LocalTrackLoader.readTracks(context,
                queryGenreTracks(context, getTrackColumns(), "is_music=1 AND title !=''", genreId));
    }

    /**
     * Album art of up to four of the genre's albums, for its cover grid.
     */
    public static List<String> getImageUrls(Context context, long genreId) {
        // Only the album id is queried, as the artwork needs nothing else. The rows come in the
        // Settings track order.
        return LocalTrackLoader.readArtworkUrls(queryGenreTracks(context,
                new String[]{MediaStore.Audio.AudioColumns.ALBUM_ID}, "is_music=1 AND title !=''", genreId));
    }
}
