/*
 * Appends tracks to a MediaStore playlist when subscribed. It first counts the playlist's current
 * members on the external volume, then inserts one member row per track after them, and finally
 * emits a single null item and completes. All of this work runs inside call, on whichever thread
 * the subscription happens.
 */
package com.pelnetor.cloud.player.ui2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class AddTracksToPlaylistOnSubscribe implements Observable.OnSubscribe {
    final long playlistId;
    final Context context;
    /**
     * Raw list whose elements must be MLocalTrack, since each element is cast when it is inserted.
     */
    final List tracks;

    AddTracksToPlaylistOnSubscribe(long playlistId, Context context, List tracks) {
        this.playlistId = playlistId;
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public final void call(Object arg) {
        Subscriber subscriber = (Subscriber) arg;
        // Stays 0 when the query returns no cursor or no row, so the tracks are then numbered from
        // 0.
        int base = 0;

        String[] projection = new String[]{"count(*)"};
        Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor cur = context.getContentResolver().query(playlistUri, projection, null, null, null);
        if (cur != null && cur.moveToFirst()) {
            base = cur.getInt(0);
        }
        if (cur != null) {
            cur.close();
        }

        for (int i = 0; i < tracks.size(); i++) {
            ContentValues values = new ContentValues();
            // Play order is the member count plus the running index, so new tracks follow the
            // existing ones in the order given; with 5 members the third new track gets 7.
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ((MLocalTrack) tracks.get(i)).id);
            ContentResolver resolver = context.getContentResolver();
            resolver.insert(playlistUri, values);
        }
        // The null item only signals that every insert has been issued; it carries no data.
        subscriber.onNext((Object) null);
        subscriber.onCompleted();
    }
}
