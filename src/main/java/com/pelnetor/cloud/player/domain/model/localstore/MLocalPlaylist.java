/*
 * Playlist from the local store with path, artwork URLs and track count, Parcel-able via Parceler.
 * It shows its name over a localized track count.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.IImageDescription;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.melocloud.free.R;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MLocalPlaylist extends MBase implements IImageDescription {
    // Metadata
    public String playlistName = "";
    public int tracksCount;
    public String playlistPath;
    public List<String> artworkUrls;
    public long id;

    @Override
    public String getTitle() {
        // playlistName starts as an empty string rather than null, so a fresh playlist has a
        // non-null title.
        return playlistName;
    }

    @Override
    public String getSubtitle() {
        return tracksCount + " " + App.getAppContext().getResources().getQuantityString(R.plurals.plurals_song, tracksCount);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public List<String> getImageUrls() {
        // Returns the list itself, which may be null.
        return artworkUrls;
    }
}
