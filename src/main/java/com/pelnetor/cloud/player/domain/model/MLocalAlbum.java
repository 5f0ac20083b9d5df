/*
 * Album entry of the local library, holding its tracks and the album artist's id and name.
 */
package com.pelnetor.cloud.player.domain.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MLocalAlbum extends MBase {

    public long albumId;

    public String albumName;

    public long albumArtistId;

    public String albumArtistName;

    public int year;

    public int trackCount;

    public List<MLocalTrack> localTracks = new ArrayList<MLocalTrack>();

    /**
     * Orders albums by name ignoring letter case, since both names are lower-cased before
     * comparing.
     */
    public static class MLocalAlbumComparator implements Comparator<MLocalAlbum> {

        @Override
        public int compare(MLocalAlbum album1, MLocalAlbum album2) {
            return album1.albumName.toLowerCase().compareTo(album2.albumName.toLowerCase());
        }
    }

    @Override
    public String getTitle() {
        return albumName;
    }

    @Override
    public String getSubtitle() {
        // Holds the various-artists string once LocalMediaStore has seen mixed artists on this
        // album.
        return albumArtistName;
    }

    @Override
    public long getId() {
        return albumId;
    }
}
