/*
 * Track entry from the local store, holding ids, tag text and a local URL. @Parcel lets
 * MLocalTrack$$Parcelable copy its public fields, and the MBase overrides expose the title, the
 * artist as subtitle, and the id.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import com.pelnetor.cloud.player.domain.model.MBase;

import org.parceler.Parcel;

@Parcel
public class MLocalTrack extends MBase {

    public long id;
    public String title;
    public String artist;
    public String album;
    public long albumId;
    public long artistId;
    public int trackNumber;
    public long duration;
    public String artworkUri;
    public String genre;
    public int cdNumber;
    public int year;
    public String composer;
    public String comment;
    public String localUrl;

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
