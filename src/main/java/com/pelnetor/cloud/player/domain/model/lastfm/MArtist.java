/*
 * Artist record with name, link, images, biography and tags, exposed through the description and
 * id contracts.
 */
package com.pelnetor.cloud.player.domain.model.lastfm;

import com.pelnetor.cloud.player.domain.model.MBase;

import java.util.List;

public class MArtist extends MBase {

    public String name;
    public String url;
    public List<MImage> image;
    public MArtistBio bio;
    public MTags tags;

    /**
     * Returns the first image whose size matches ignoring case, so 'LARGE' finds 'large'. Returns
     * null when the list is null, empty or has no match.
     */
    public MImage getImageFromSize(String size) {
        if (image != null && image.size() != 0) {
            for (MImage img : image) {
                if (img.size.equalsIgnoreCase(size)) {
                    return img;
                }
            }
            return null;
        }

        return null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public long getId() {
        // Always 0, so artists can't be told apart by id.
        return 0;
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
