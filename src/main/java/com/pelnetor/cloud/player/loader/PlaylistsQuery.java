/*
 * Builds the list of media store playlists. getPlaylists walks the playlist table and, for each
 * playlist, runs a second query on its members. From that cursor it sets the track count, then
 * hands the same cursor to LocalTrackLoader.readArtworkUrls for the cover URLs.
 */
package com.pelnetor.cloud.player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists of the media store, each with its track count and up to four album covers.
 */
public final class PlaylistsQuery {

    private PlaylistsQuery() {
    }

    /**
     * Sorted by name.
     */
    public static List<MLocalPlaylist> getPlaylists(Context context) {
        List<MLocalPlaylist> playlists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists.DATA},
                null, null, MediaStore.Audio.Playlists.NAME);
        // No cursor from the resolver: an empty list, not null.
        if (cursor == null) {
            return playlists;
        }
        try {
            while (cursor.moveToNext()) {
                MLocalPlaylist playlist = new MLocalPlaylist();
                playlist.id = cursor.getLong(0);
                playlist.playlistName = cursor.getString(1);
                playlist.playlistPath = cursor.getString(2);
                // One members query per playlist, so 12 playlists mean 13 queries. It is filtered
                // like PlaylistTrackQuery.queryTracks, so the count matches the tracks that screen
                // lists.
                Cursor members = context.getContentResolver().query(PlaylistTrackQuery.getMembersUri(playlist.id),
                        new String[]{MediaStore.Audio.Playlists.Members.ALBUM_ID}, "is_music=1 AND title !=''", null,
                        MediaStore.Audio.Playlists.Members.PLAY_ORDER);
                // A null members cursor counts as 0 tracks.
                playlist.tracksCount = members != null ? members.getCount() : 0;
                playlist.artworkUrls = LocalTrackLoader.readArtworkUrls(members);
                playlists.add(playlist);
            }
        } finally {
            // Only the outer cursor is closed here.
            cursor.close();
        }
        return playlists;
    }
}
