/*
 * Turns the media store's album table into MLocalAlbum objects. createSource builds an Rx
 * Observable whose subscription runs queryAlbums with the Settings album key as sort order. It
 * reads each row through readAlbum, emits the list and completes. readAlbum depends on the column
 * order fixed in queryAlbums, and it runs one extra artist-count query per album through
 * AlbumArtistHelper.
 */
package com.pelnetor.cloud.player.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui2.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads every album of the media store once per subscription, in the album order chosen in
 * Settings, and delivers them as a single list.
 */
public final class AlbumQuery extends CursorLoader<List<MLocalAlbum>> {

    public AlbumQuery(Context context) {
        super(context);
    }

    @Override
    public Observable<List<MLocalAlbum>> createSource() {
        return Observable.create(new Observable.OnSubscribe<List<MLocalAlbum>>() {
            @Override
            public void call(Subscriber<? super List<MLocalAlbum>> subscriber) {
                // A null cursor still leads to an empty list being emitted, so subscribers see no
                // albums rather than no item.
                List<MLocalAlbum> albums = new ArrayList<>();
                // No selection: every album row, in whatever order the Settings album key gives.
                Cursor cursor = queryAlbums(context, null, null, Settings.getInstance().getAlbumKey());
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            albums.add(readAlbum(context, cursor));
                        }
                    } finally {
                        // Closed in finally, so a row that fails to read does not leak the cursor.
                        cursor.close();
                    }
                }
                subscriber.onNext(albums);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * select and selectArgs go straight to the content resolver. Null for both returns every
     * album, and a null sortOrder leaves the order to the provider.
     */
    public static Cursor queryAlbums(Context context, String select, String[] selectArgs, String sortOrder) {
        // The order of this array gives the positions readAlbum reads.
        String[] columns = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ARTIST_ID,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.Albums.FIRST_YEAR
        };
        return context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns,
                select, selectArgs, sortOrder);
    }

    /**
     * Builds one album from the cursor's current row. An album whose tracks have more than one
     * artist shows as various artists, with artist id -1.
     */
    public static MLocalAlbum readAlbum(Context context, Cursor cursor) {
        // A null cursor gives null instead of an album.
        if (cursor == null) {
            return null;
        }
        MLocalAlbum album = new MLocalAlbum();
        album.albumId = cursor.getLong(0);
        album.albumName = TextFormatter.albumOrUnknown(context, cursor.getString(1));
        album.albumArtistName = TextFormatter.artistOrUnknown(context, cursor.getString(2));
        album.albumArtistId = cursor.getLong(3);
        album.trackCount = cursor.getInt(4);
        album.year = cursor.getInt(5);
        // The check costs one more media store query per album, so loading 200 albums runs 201
        // queries. Tracks with artist ids 4 and 9 give a count of 2 and trigger the relabel; a
        // single-artist album keeps the store's artist.
        if (AlbumArtistHelper.getArtistCount(context, album.albumId) > 1) {
            album.albumArtistName = context.getString(R.string.various_artists);
            album.albumArtistId = -1L;
        }
        return album;
    }
}
