/*
 * Holds one local track's metadata as public mutable fields, optionally linked to an MTrack. The
 * MBase accessors map title to title, subtitle to artist, and id to the numeric id.
 * MLocalTrack$$Parcelable parcels every field in a fixed order.
 */
package com.pelnetor.cloud.player.domain.model;

import android.net.Uri;

import java.io.Serializable;

public class MLocalTrack extends MBase implements Serializable {

    public long id;
    public String title;
    public String artist;
    public String album;
    public long albumId;
    public long artistId;
    public String localUrl;
    public Uri artworkUri;
    public long duration;
    public int cdNumber;
    /**
     * Nullable; when it is unset, the parcel wrapper writes only a -1 marker in its place.
     */
    public MTrack mTrack;
    public String composer;
    public String comment;
    public int year;
    public String genre;
    public int trackNumber;

    public MLocalTrack() {
        super();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return artist;
    }

    @Override
    public long getId() {
        return id;
    }
}
