/*
 * Album from the local store with its tracks, Parcel-able via Parceler. Its title is the album
 * name and its subtitle is the artist.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import com.pelnetor.cloud.player.domain.model.MBase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MLocalAlbum extends MBase {
    // Metadata
    public String albumName;
    public int trackCount;
    public int year;
    public long albumId;
    public String albumArtistName;
    public long albumArtistId;
    // Relations
    public List<MLocalTrack> localTracks = new ArrayList<>();

    /**
     * Orders albums by name ignoring case, so 'abba' sorts before 'Beatles', where plain compareTo
     * would put 'Beatles' first. Both names must be non-null.
     */
    public static class MLocalAlbumComparator implements Comparator<MLocalAlbum> {

        @Override
        public int compare(MLocalAlbum lhs, MLocalAlbum rhs) {
            return lhs.albumName.toLowerCase()
                    .compareTo(rhs.albumName.toLowerCase());
        }
    }

    @Override
    public String getTitle() {
        return albumName;
    }

    @Override
    public String getSubtitle() {
        return albumArtistName;
    }

    @Override
    public long getId() {
        return albumId;
    }
}
