/*
 * Static helpers that turn MLocalTrack, MusicMetadata and Bundle lists into MediaMetadataCompat
 * lists in the same order, find a media id's position in a queue, and bounds-check a queue index.
 * The two object-based conversions hand each element to MediaMetadataUtils.toMediaMetadata, while
 * the Bundle one copies fields key by key.
 */
package com.pelnetor.cloud.player.ui2;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaMetadataConverter {
    /**
     * Linear scan that returns the position of the first item whose description media id equals
     * mediaId, or -1; for example, ids a, b, c and "b" give 1. mediaId must be non-null, since
     * equals is called on it.
     */
    public static int indexOfMediaId(Iterable<MediaMetadataCompat> queue, String mediaId) {
        int i = 0;
        for (MediaMetadataCompat item : queue) {
            if (mediaId.equals(item.getDescription().getMediaId())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Returns a new ArrayList even for an empty input, with one entry per track.
     */
    public static ArrayList<MediaMetadataCompat> toMediaMetadataList(List<MLocalTrack> queue) {
        Iterator<MLocalTrack> it = queue.iterator();
        ArrayList<MediaMetadataCompat> q = new ArrayList<>();
        while (it.hasNext()) {
            q.add(MediaMetadataUtils.toMediaMetadata(it.next()));
        }
        return q;
    }


    /**
     * Builds each entry from the bundle's keys; a missing string key is put as null and a missing
     * long key as 0, since that is what Bundle.getString and getLong return. The track number is
     * always 0 rather than read from the bundle, and the four custom keys are carried over
     * unchanged.
     */
    public static List<MediaMetadataCompat> bundlesToMediaMetadata(List<Bundle> queue) {
        Iterator<Bundle> b = queue.iterator();
        List<MediaMetadataCompat> d = new ArrayList<>();
        while (b.hasNext()) {
            Bundle data = b.next();
            d.add(new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, data.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, data.getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, data.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, data.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
                            .putString(MediaMetadataCompat.METADATA_KEY_GENRE, data.getString(MediaMetadataCompat.METADATA_KEY_GENRE))
                            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, data.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI))
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, data.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                            .putLong(MediaMetadataCompat.METADATA_KEY_YEAR, data.getLong(MediaMetadataCompat.METADATA_KEY_YEAR))
                            .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, (long) 0)
                            .putString("track_source", data.getString("track_source"))
                            .putLong("album_id", data.getLong("album_id"))
                            .putString("resource_from", data.getString("resource_from"))
                            .putLong("artist_id", data.getLong("artist_id"))
                            .build());
        }
        return d;
    }

    public static List<MediaMetadataCompat> musicMetadataToMediaMetadata(List<MusicMetadata> queue) {
        Iterator<MusicMetadata> it = queue.iterator();
        List<MediaMetadataCompat> q = new ArrayList<>();
        while (it.hasNext()) {
            q.add(MediaMetadataUtils.toMediaMetadata(it.next()));
        }
        return q;
    }

    /**
     * Null-safe bounds check: for a queue of 3, indexes 0 to 2 pass while -1 and 3 fail.
     */
    public static boolean isValidIndex(int index, List<MediaMetadataCompat> queue) {
        return queue != null && index >= 0 && index < queue.size();
    }
}
