/*
 * Serves content-provider queries, inserts, deletes and updates for media uris from one in-memory
 * SQLite database holding audio, genres, genre_map, playlists and playlist_map tables. Each call
 * turns the uri's path segments into a table or sub-select plus an optional id condition (source
 * and rows). It then joins that condition with the caller's selection (and) and puts the id ahead
 * of the caller's arguments (args), so the id fills the first '?'. Albums and artists are not
 * stored; each query groups them out of the audio rows. Each write notifies its uri, and the
 * nested Resolver shadow also carries that notice to observers registered at paths below it.
 * onCreate must run before any other call, because it creates the static database the other calls
 * share.
 */
package com.pelnetor.cloud.player.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric does not provide:
 * audio files with their albums, artists, genres and playlists, kept in SQLite.
 */
public class MediaStoreHost extends ContentProvider {

    /**
     * Shared by all provider instances; each onCreate replaces it with a new empty database, so a
     * newly created provider starts with no rows.
     */
    static SQLiteDatabase db;

    /**
     * An album is a group of audio rows with the same album_id. Both song-count columns hold the
     * same count, and album_art is NULL in every row.
     */
    private static final String ALBUMS = "SELECT album_id AS _id, album, album_key, artist, artist_id, "
            + "COUNT(*) AS numsongs, COUNT(*) AS number_of_songs, MIN(year) AS minyear, MAX(year) AS maxyear, "
            + "NULL AS album_art FROM audio GROUP BY album_id";
    /**
     * number_of_albums counts the distinct album ids among an artist's tracks and number_of_tracks
     * counts the tracks: two tracks on one album give 1 and 2.
     */
    private static final String ARTISTS = "SELECT artist_id AS _id, artist, artist_key, "
            + "COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id";

    /** The audio columns that playlist and genre members carry besides their own. */
    private static final String TRACK = "a._data, a._display_name, a._size, a.mime_type, a.title, a.title_key, "
            + "a.artist, a.artist_id, a.artist_key, a.album, a.album_id, a.album_key, a.album_artist, a.composer, "
            + "a.duration, a.track, a.year, a.is_music, a.date_added, a.date_modified, a.bookmark";

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so none of its rows outlive the process.
        db = SQLiteDatabase.create(null);
        // is_music defaults to 1, so an inserted track counts as music unless its values say
        // otherwise.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, "
                + "mime_type TEXT, title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT, "
                + "album TEXT, album_id INTEGER, album_key TEXT, album_artist TEXT, composer TEXT, duration INTEGER, "
                + "track INTEGER, year INTEGER, is_music INTEGER DEFAULT 1, date_added INTEGER, date_modified INTEGER, "
                + "bookmark INTEGER)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE genre_map (_id INTEGER PRIMARY KEY, genre_id INTEGER, audio_id INTEGER)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER, "
                + "date_modified INTEGER)");
        // Members are not sorted by play_order here; callers get that order only through the sort
        // argument of query.
        db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, "
                + "play_order INTEGER)");
        return true;
    }

    /**
     * Where a uri's rows come from: a table or sub-select, the rows of it that the uri names (a
     * selection with one argument) and that argument.
     */
    private static String[] source(Uri uri) {
        List<String> s = uri.getPathSegments(); // external/audio/<kind>[/<id>[/members|albums]]
        String kind = s.size() > 2 ? s.get(2) : "media";
        String id = s.size() > 3 ? s.get(3) : null;
        boolean sub = s.size() > 4;
        switch (kind) {
            case "albums":
                // An album id is matched against album_id, which the grouping renames to _id.
                return rows("(" + ALBUMS + ")", "_id", id);
            case "artists":
                if (sub) {
                    // With a fifth segment the artist's albums are listed: the same album
                    // grouping, filtered by artist_id.
                    return rows("(" + ALBUMS + ")", "artist_id", id);
                }
                return rows("(" + ARTISTS + ")", "_id", id);
            case "genres":
                if (sub) {
                    // Each genre member row carries the map row's _id, its genre and audio ids and
                    // the joined audio columns, filtered by genre_id.
                    return rows("(SELECT m._id AS _id, m.genre_id, m.audio_id, " + TRACK + " FROM genre_map m "
                            + "JOIN audio a ON a._id = m.audio_id)", "genre_id", id);
                }
                return rows("genres", "_id", id);
            case "playlists":
                if (sub) {
                    return rows("(SELECT m._id AS _id, m.playlist_id, m.audio_id, m.play_order, " + TRACK + " "
                            + "FROM playlist_map m JOIN audio a ON a._id = m.audio_id)", "playlist_id", id);
                }
                return rows("playlists", "_id", id);
            default:
                // media, and any kind not named above, reads the audio table by _id.
                return rows("audio", "_id", id);
        }
    }

    /** The rows of the table whose column holds the id; all rows when there is no id. */
    private static String[] rows(String table, String column, String id) {
        // Returns {table, selection, argument}. Without an id the selection and argument are null,
        // so and() keeps only the caller's selection and args() leaves the caller's arguments as
        // they are.
        return new String[]{table, id == null ? null : column + "=?", id};
    }

    /** The caller's arguments after the id of the uri's rows, if it names one. */
    private static String[] args(String[] rows, String[] args) {
        // The id goes first because and() puts the id condition before the caller's selection: id
        // 7 with arguments {"x"} gives {"7", "x"}.
        if (rows[2] == null) return args;
        List<String> all = new ArrayList<>();
        all.add(rows[2]);
        if (args != null) all.addAll(Arrays.asList(args));
        return all.toArray(new String[0]);
    }

    /**
     * Brackets the caller's selection so an OR in it stays inside the id condition: "_id=?" and
     * "a=1 OR b=2" give "_id=? AND (a=1 OR b=2)". An empty caller selection is dropped. With no
     * uri condition, the caller's selection is returned as it is.
     */
    private static String and(String a, String b) {
        if (a == null) return b;
        if (b == null || b.isEmpty()) return a;
        return a + " AND (" + b + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] src = source(uri);
        // No grouping or having is added, and the caller's sort order goes to SQLite unchanged.
        Cursor cursor = db.query(src[0], projection, and(src[1], selection), args(src, args), null, null, sortOrder);
        // Lets the cursor hear changes notified for this uri, so a list built on it can reload
        // after a write.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> s = uri.getPathSegments();
        String kind = s.size() > 2 ? s.get(2) : "media";
        String table = "audio";
        // A members uri (more than four segments) writes a playlist_map row, a playlists uri
        // writes a playlist, and any other uri writes to audio.
        if (kind.equals("playlists") && s.size() > 4) {
            // Puts the playlist id from the fourth segment into the caller's own ContentValues. A
            // segment that is not a number throws NumberFormatException.
            values.put("playlist_id", Long.parseLong(s.get(3)));
            table = "playlist_map";
        } else if (kind.equals("playlists")) {
            table = "playlists";
        }
        long id = db.insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended to the uri written to: a playlist inserted at .../playlists
        // as row 5 gives .../playlists/5. A failed insert returns -1, which ends up in the uri.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> s = uri.getPathSegments();
        String kind = s.size() > 2 ? s.get(2) : "media";
        String id = s.size() > 3 ? s.get(3) : null;
        String table = kind.equals("playlists") ? (s.size() > 4 ? "playlist_map" : "playlists") : "audio";
        // On a members uri the id is matched against playlist_id, so a delete of
        // .../playlists/4/members with no selection removes every member of playlist 4. On other
        // uris it is matched against _id.
        String[] rows = rows(table, s.size() > 4 ? "playlist_id" : "_id", id);
        int count = db.delete(table, and(rows[1], selection), args(rows, args));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<String> s = uri.getPathSegments();
        String kind = s.size() > 2 ? s.get(2) : "media";
        String id = s.size() > 3 ? s.get(3) : null;
        String table = kind.equals("playlists") ? (s.size() > 4 ? "playlist_map" : "playlists") : "audio";
        // On a members uri no id condition is added here, so only the caller's selection picks the
        // map rows to update.
        String[] rows = rows(table, "_id", s.size() > 4 ? null : id);
        int count = db.update(table, values, and(rows[1], selection), args(rows, args));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * A change of a uri reaches the observers of the uris below it too, as on a phone (a change of
     * content://media reaches those of content://media/external/audio/media); Robolectric only tells
     * those at the uri and those above it.
     */
    @Implements(ContentResolver.class)
    public static class Resolver extends ShadowContentResolver {
        @Implementation
        protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
            // The stock notice runs first; the loop below adds the observers registered under the
            // uri's path.
            super.notifyChange(uri, observer, flags);
            // The trailing slash keeps /external/audio from matching a sibling such as
            // /external/audiobooks. An empty or missing path becomes /, which every observer path
            // of the authority starts with.
            String path = uri.getPath() == null ? "/" : uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
            try {
                // Reads the shadow's private static observer list by reflection; the uri and
                // observer fields are looked up on each entry's own class.
                Field entries = ShadowContentResolver.class.getDeclaredField("contentObservers");
                entries.setAccessible(true);
                for (Object entry : (List<?>) entries.get(null)) {
                    Field at = entry.getClass().getDeclaredField("uri");
                    Field to = entry.getClass().getDeclaredField("observer");
                    at.setAccessible(true);
                    to.setAccessible(true);
                    Uri below = (Uri) at.get(entry);
                    // The observer passed in is skipped, and so are observers at the uri itself:
                    // their path lacks the trailing slash, so the stock notice above is the only
                    // one they get.
                    if (to.get(entry) != observer && uri.getAuthority().equals(below.getAuthority())
                            && below.getPath() != null && below.getPath().startsWith(path)) {
                        ((ContentObserver) to.get(entry)).dispatchChange(false, uri);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // Turns a reflection failure into an unchecked error, so the test stops instead of
                // running without these notices.
                throw new IllegalStateException(e);
            }
        }
    }
}
