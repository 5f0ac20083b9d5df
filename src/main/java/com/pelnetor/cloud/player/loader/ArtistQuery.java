/*
 * Reads artists from the media store's artist table into MLocalArtist objects. createSource emits
 * the full list on each subscription, and searchArtists filters by name. Both get their cursor
 * from query and pass it to readArtists, which walks and closes it. fromCursor reads one row by
 * column position, so query's column array and fromCursor's indexes must stay in step.
 */
package com.pelnetor.cloud.player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui2.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads every artist of the media store once per subscription and delivers them as a single list.
 */
public final class ArtistQuery extends CursorLoader<List<MLocalArtist>> {

    public ArtistQuery(Context context) {
        super(context);
    }

    @Override
    public Observable<List<MLocalArtist>> createSource() {
        return Observable.create(new Observable.OnSubscribe<List<MLocalArtist>>() {
            @Override
            public void call(Subscriber<? super List<MLocalArtist>> subscriber) {
                // Null selection and arguments: every artist.
                subscriber.onNext(readArtists(context, query(context, null, null)));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Artists whose name contains the text, ignoring case.
     */
    public static List<MLocalArtist> searchArtists(Context context, String searchString) {
        // The text is bound as an argument, yet % and _ inside it still act as LIKE wildcards, so
        // "a_b" also matches "axb".
        return readArtists(context, query(context, MediaStore.Audio.Artists.ARTIST + " like ?",
                new String[]{"%" + searchString + "%"}));
    }

    /**
     * Sorted by the artist order in Settings; with none set, the media store's own order.
     */
    public static Cursor query(Context context, String select, String[] selectArgs) {
        // The order of this array gives the positions fromCursor reads.
        String[] columns = new String[]{
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
        };
        // artistKey is read at call time; when it is null, the order is left to the provider.
        return context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns,
                select, selectArgs, Settings.getInstance().artistKey);
    }

    /**
     * Reads positions 0 to 3 as laid out in query's columns; a cursor with another column set
     * would fill the wrong fields. A null cursor gives null.
     */
    public static MLocalArtist fromCursor(Context context, Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        MLocalArtist artist = new MLocalArtist();
        artist.artistId = cursor.getLong(0);
        artist.artistName = TextFormatter.artistOrUnknown(context, cursor.getString(1));
        artist.trackCount = cursor.getInt(2);
        artist.albumCount = cursor.getInt(3);
        return artist;
    }

    /**
     * Owns the cursor and closes it in finally. A null cursor from the resolver gives an empty
     * list rather than null.
     */
    private static List<MLocalArtist> readArtists(Context context, Cursor cursor) {
        List<MLocalArtist> artists = new ArrayList<>();
        if (cursor == null) {
            return artists;
        }
        try {
            // moveToNext starts from before the first row, so the first call lands on row 0.
            while (cursor.moveToNext()) {
                artists.add(fromCursor(context, cursor));
            }
        } finally {
            cursor.close();
        }
        return artists;
    }
}
