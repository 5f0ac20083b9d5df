package com.pelnetor.cloud.player.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;

import java.util.List;

/**
 * The tracks of a media store playlist.
 */
public final class PlaylistTrackQuery {

    private PlaylistTrackQuery() {
    }

    static Uri getMembersUri(long playlistId) {
        // Members are always looked up on the "external" volume.
        return MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
    }

    /**
     * In play order.
     */
    public static List<MLocalTrack> queryTracks(Context context, long playlistId) {
        // Playlist members also have AUDIO_ID, so the genre columns fit readTrack here.
        return LocalTrackLoader.readTracks(context, context.getContentResolver().query(getMembersUri(playlistId),
                GenreTrackLoader.getTrackColumns(), "is_music=1 AND title !=''", null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER));
    }

    /**
     * Removes every entry of the track from the playlist.
     */
    public static void removeTrack(Context context, long playlistId, long trackId) {
        // Matches by audio id, so a track added several times loses every entry.
        context.getContentResolver().delete(getMembersUri(playlistId),
                MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(trackId)});
        // As PlaylistActions.deletePlaylists: the screens built from MediaStore queries reload.
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }
}
