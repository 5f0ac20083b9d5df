/*
 * Genre from the local store with a song count and image URLs, Parcel-able via Parceler. It shows
 * its name over a localized song count.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.IImageDescription;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.melocloud.free.R;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MLocalGenre extends MBase implements IImageDescription {
    // Metadata
    public String name;
    public long id;
    public int numberOfSongs;
    public List<String> imageUrls;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getSubtitle() {
        // For example, numberOfSongs 1 gives '1 ' followed by the singular form the resources
        // choose.
        return numberOfSongs + " " + App.getAppContext().getResources()
                .getQuantityString(R.plurals.plurals_song, numberOfSongs);
    }

    @Override
    public List<String> getImageUrls() {
        // Returns the field itself, which may be null.
        return imageUrls;
    }
}
