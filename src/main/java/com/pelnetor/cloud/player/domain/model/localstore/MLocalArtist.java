/*
 * Artist from the local store with its id and counts of tracks and albums, Parcel-able via
 * Parceler.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.melocloud.free.R;

import java.util.Comparator;

import org.parceler.Parcel;

@Parcel
public class MLocalArtist extends MBase {
    // Metadata
    public String artistName;
    public long artistId;
    public int trackCount;
    public int albumCount;

    /**
     * Orders artists by name ignoring case, so 'adele' comes before 'Bjork'. Both names must be
     * non-null.
     */
    public static class MLocalArtistComparator implements Comparator<MLocalArtist> {

        @Override
        public int compare(MLocalArtist lhs, MLocalArtist rhs) {
            return lhs.artistName.toLowerCase()
                    .compareTo(rhs.artistName.toLowerCase());
        }
    }

    @Override
    public String getTitle() {
        return artistName;
    }

    @Override
    public String getSubtitle() {
        // Joins two localized counts around a bullet. For example, 12 tracks and 2 albums give '12
        // ' plus the song plural for 12, then ' • ', then '2 ' plus the album plural for 2.
        return trackCount + " " + App.getAppContext().getResources().getQuantityString(R.plurals.plurals_song, trackCount)
                + " • "
                + albumCount + " " + App.getAppContext().getResources().getQuantityString(R.plurals.plurals_album, albumCount);
    }

    @Override
    public long getId() {
        return artistId;
    }
}
