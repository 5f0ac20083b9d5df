/*
 * Reads the device's music tracks from the Android MediaStore external audio table and turns each
 * row into an MLocalTrack. createSource wraps getAllTracks in an observable that emits one list
 * and completes, and CursorLoader.asObservable adds scheduling, caching and error handling around
 * it. The static helpers share one query, queryTracks, whose fixed projection order must match
 * ColumnIndexes, because readTrack reads every field by position. When a row reports a duration of
 * 0, readTrack falls back to reading the audio file header.
 */
package com.pelnetor.cloud.player.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui2.TextFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.TagException;

import rx.Observable;
import rx.Subscriber;
import timber.log.Timber;

public final class LocalTrackLoader extends CursorLoader<List<MLocalTrack>> {

    public LocalTrackLoader(Context context) {
        super(context);
    }

    @Override
    public Observable<List<MLocalTrack>> createSource() {
        // Emits exactly one list, possibly empty, then completes; each subscription to this raw
        // source runs the query again.
        final Observable<List<MLocalTrack>> source = Observable.create(new Observable.OnSubscribe<List<MLocalTrack>>() {
            @Override
            public void call(Subscriber<? super List<MLocalTrack>> subscriber) {

                // Runs on whatever thread subscribes; asObservable moves this onto the io
                // scheduler.
                List<MLocalTrack> songs = getAllTracks(context);

                subscriber.onNext(songs);
                subscriber.onCompleted();
            }
        });
        return source;
    }

    /**
     * Selects rows flagged as music with a non-empty title, ordered by the title key from
     * Settings. A null cursor gives an empty list, and the finally block closes the cursor even
     * when reading a row throws.
     */
    public static List<MLocalTrack> getAllTracks(Context context) {

        List<MLocalTrack> results = new ArrayList<>();

        Cursor cursor = queryTracks(context, MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE +
                " !=''", null, Settings.getInstance().getTitleKey());
        if (cursor == null) {

            return results;

        } else {

            try {

                if (cursor.moveToFirst()) {
                    do {

                        MLocalTrack tempSong = readTrack(context, cursor);
                        if (tempSong != null) {

                            results.add(tempSong);
                        }

                    } while (cursor.moveToNext());
                }

            } finally {

                cursor.close();
            }
        }

        return results;
    }

    /**
     * Matches the search string against the file path column, not the title. The string is a bound
     * LIKE argument wrapped in percent signs, so "rock" matches any path containing it, and
     * percent or underscore characters inside the string act as wildcards.
     */
    public static List<MLocalTrack> searchTracks(Context context, String searchString) {

        Cursor cursor = queryTracks(context, MediaStore.Audio.Media.IS_MUSIC + "=1 AND "
                + MediaStore.Audio.Media.TITLE + " !='' AND "
                + MediaStore.Audio.Media.DATA + " like ?", new String[]{"%" + searchString + "%"},
                Settings.getInstance().getTitleKey());

        List<MLocalTrack> results = new ArrayList<>();

        // The cursor is closed whether rows were found or not, and a null cursor gives an empty
        // list.
        if (cursor != null && cursor.moveToFirst()) {

            do {

                MLocalTrack tempSong = readTrack(context, cursor);
                if (tempSong != null) {

                    results.add(tempSong);
                }

            } while (cursor.moveToNext());

            cursor.close();
            return results;
        }

        if (cursor != null) {

            cursor.close();
        }

        return results;
    }


    public static List<MLocalTrack> getRecentTracks(Context context, int limit) {

        Cursor cursor;

        // The limit is appended to the sort order, so a limit of 10 yields "date_added DESC LIMIT
        // 10". A limit of zero or less returns every matching row, newest first.
        if (limit > 0) {
            cursor = queryTracks(context, MediaStore.Audio.Media.IS_MUSIC + "=1 AND "
                    + MediaStore.Audio.Media.TITLE + " !=''", null, MediaStore.Audio.Media.DATE_ADDED
                    + " DESC LIMIT " + limit);
        } else {
            cursor = queryTracks(context, MediaStore.Audio.Media.IS_MUSIC + "=1 AND "
                    + MediaStore.Audio.Media.TITLE + " !=''", null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        }

        List<MLocalTrack> results = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {

            do {

                MLocalTrack song = readTrack(context, cursor);
                if (song != null) {

                    results.add(song);
                }

            } while (cursor.moveToNext());

            cursor.close();
            return results;
        }

        if (cursor != null) {

            cursor.close();
        }

        return results;
    }


    /**
     * Reads every row of a cursor with the columns of queryTracks into tracks, and closes it. A
     * null cursor gives an empty list.
     */
    public static List<MLocalTrack> readTracks(Context context, Cursor cursor) {
        List<MLocalTrack> results = new ArrayList<>();
        if (cursor == null) {
            return results;
        }
        try {
            // moveToNext advances from the cursor's current position, so a fresh cursor is read
            // from its first row, while rows before a position that was already moved to are
            // skipped.
            while (cursor.moveToNext()) {
                results.add(readTrack(context, cursor));
            }
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * Album art URIs of the albums in column 0 of the cursor, at most four and each album once,
     * for a cover grid; the cursor is closed.
     */
    static List<String> readArtworkUrls(Cursor cursor) {
        List<String> urls = new ArrayList<>();
        if (cursor == null) {
            return urls;
        }
        try {
            // The loop stops at four distinct URIs, and duplicates do not count toward that limit;
            // album IDs 7, 7, 9, 3, 5, 8 give the URIs for 7, 9, 3 and 5.
            while (urls.size() < 4 && cursor.moveToNext()) {
                String url = AlbumArtUri.getAlbumArtUri(cursor.getLong(0)).toString();
                if (!urls.contains(url)) {
                    urls.add(url);
                }
            }
        } finally {
            cursor.close();
        }
        return urls;
    }

    /**
     * Maps the cursor's current row to a track using the positions in ColumnIndexes, so the cursor
     * must come from queryTracks or share its column order. Artist, album and composer go through
     * TextFormatter to handle missing values, and only a null cursor gives null.
     */
    public static MLocalTrack readTrack(Context context, Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        MLocalTrack track = new MLocalTrack();

        track.id = cursor.getLong(ColumnIndexes.ID);
        track.localUrl = cursor.getString(ColumnIndexes.LOCAL_URL);
        track.title = cursor.getString(ColumnIndexes.TRACK_TITLE);
        track.artist = TextFormatter.artistOrUnknown(context, cursor.getString(ColumnIndexes.TRACK_ARTIST));
        track.artistId = cursor.getLong(ColumnIndexes.TRACK_ARTIST_ID);
        track.album = TextFormatter.albumOrUnknown(context, cursor.getString(ColumnIndexes.TRACK_ALBUM));
        track.albumId = cursor.getLong(ColumnIndexes.TRACK_ALBUM_ID);
        track.duration = cursor.getLong(ColumnIndexes.TRACK_DURATION);
        track.trackNumber = cursor.getInt(ColumnIndexes.TRACK_NUMBER);
        track.year = cursor.getInt(ColumnIndexes.TRACK_YEAR);
        track.composer = TextFormatter.titleOrUnknown(context, cursor.getString(ColumnIndexes.TRACK_COMPOSER));

        // the media store has no duration, so read it from the file itself
        if (track.duration == 0) {
            File file = new File(track.localUrl);
            if (file.exists()) {
                try {
                    // The header length is in seconds and is stored in milliseconds, so 215
                    // seconds becomes 215000. If the file is missing or cannot be parsed, the
                    // duration stays 0.
                    track.duration = AudioFileIO.read(file).getAudioHeader().getTrackLength() * 1000;
                } catch (CannotReadException | IOException | TagException | ReadOnlyFileException
                        | InvalidAudioFrameException exception) {
                    Timber.e("error while reading the song file", exception);
                }
            }
        }

        return track;
    }

    /**
     * Queries the external audio table with a fixed eleven-column projection. The result may be
     * null, and the caller owns the returned cursor and must close it.
     */
    public static Cursor queryTracks(Context context, String select, String[] selectArgs, String sortOrder) {

        ContentResolver resolver = context.getContentResolver();

        // The order of these columns defines the indexes in ColumnIndexes, so adding, removing or
        // reordering a column requires changing both.
        String columns[] = new String[]{
                BaseColumns._ID,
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

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(uri, columns, select, selectArgs, sortOrder);

        return cursor;
    }

    /**
     * Column positions in the queryTracks projection, from 0 for the ID to 10 for the composer.
     */
    private static class ColumnIndexes {

        private static final int ID = 0;
        private static final int LOCAL_URL = 1;
        private static final int TRACK_TITLE = 2;
        private static final int TRACK_ARTIST = 3;
        private static final int TRACK_ARTIST_ID = 4;
        private static final int TRACK_ALBUM = 5;
        private static final int TRACK_ALBUM_ID = 6;
        private static final int TRACK_DURATION = 7;
        private static final int TRACK_NUMBER = 8;
        private static final int TRACK_YEAR = 9;
        private static final int TRACK_COMPOSER = 10;
    }
}
