/*
 * Turns each kind of track the player knows, a device file, a SoundCloud track or a stored
 * playlist row, into a MediaMetadataCompat, and flattens a queue of them into bundles. Each
 * overload starts a fresh builder and fills it in one chain, so no state is shared between calls.
 * The device and stored-row overloads set year, album_id and artist_id; the SoundCloud overload
 * leaves them out, and only the device overload sets a track number.
 */
package com.pelnetor.cloud.player.ui2;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;
import com.pelnetor.cloud.player.glide.AlbumArtUri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the playback metadata of one track, with the keys MediaMetadataConverter and
 * MusicMetadata read back: the standard ones plus track_source (the file or stream to play),
 * resource_from ("local" or "soundcloud"), album_id and artist_id.
 */
public final class MediaMetadataUtils {

    /**
     * Only static methods, so no instances are made.
     */
    private MediaMetadataUtils() {
    }

    /**
     * The media id is the MediaStore row id as text, so row 42 becomes "42"; the artwork URI is
     * derived from the album id, and track_source holds the file path from localUrl.
     */
    public static MediaMetadataCompat toMediaMetadata(MLocalTrack track) {
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(track.id))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.duration)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, track.genre)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, AlbumArtUri.getAlbumArtUri(track.albumId).toString())
                .putLong(MediaMetadataCompat.METADATA_KEY_YEAR, track.year)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, track.trackNumber)
                .putString("track_source", track.localUrl)
                .putLong("album_id", track.albumId)
                .putString("resource_from", "local")
                .putLong("artist_id", track.artistId)
                .build();
    }

    /**
     * A SoundCloud track plays from its stream URL and shows its 500x500 artwork.
     */
    public static MediaMetadataCompat toMediaMetadata(MTrack track) {
        // The artist line shows getSubtitle(), not a plain artist field. Year, album_id and
        // artist_id are not set, so getLong on this metadata returns 0 for them.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(track.id))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getSubtitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.duration)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, track.genre)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, track.getArtworkUrl(MTrack.ArtworkSize.T500x500))
                .putString("track_source", track.generateStreamingUrl())
                .putString("resource_from", "soundcloud")
                .build();
    }

    /**
     * The reverse of MusicMetadata.create.
     */
    public static MediaMetadataCompat toMediaMetadata(MusicMetadata metadata) {
        // Each field is copied across without conversion, so resource_from keeps whatever source
        // type the row was stored with.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, metadata.mediaID)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, metadata.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metadata.artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, metadata.albumName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, metadata.duration)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, metadata.genre)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, metadata.artworkUrl)
                .putLong(MediaMetadataCompat.METADATA_KEY_YEAR, metadata.year)
                .putString("track_source", metadata.dataSource)
                .putLong("album_id", metadata.albumId)
                .putString("resource_from", metadata.sourceType)
                .putLong("artist_id", metadata.artistId)
                .build();
    }

    /**
     * The metadata as bundles, for an intent or a custom action; MediaMetadataConverter
     * .bundlesToMediaMetadata turns them back.
     */
    public static ArrayList<Bundle> toBundles(List<MediaMetadataCompat> queue) {
        // Queue order is kept; an empty queue gives an empty list, and a null queue throws
        // NullPointerException in the loop.
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (MediaMetadataCompat metadata : queue) {
            // Each entry is the bundle behind the metadata, with every key the builder put, the
            // custom ones included.
            bundles.add(metadata.getBundle());
        }
        return bundles;
    }
}
