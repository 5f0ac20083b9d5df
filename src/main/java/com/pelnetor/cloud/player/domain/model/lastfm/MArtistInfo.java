/*
 * Artist name, images and biography, with helpers that look up an image by size and test whether
 * image URLs exist.
 */
package com.pelnetor.cloud.player.domain.model.lastfm;

import java.util.List;

public class MArtistInfo {
    public String name;
    public List<MImage> image;
    public MArtistBio bio;

    // Helpers.
    public MImage getImageFromSize(String size) {
        // The match is case-sensitive, unlike MArtist, so 'LARGE' won't find 'large'. The first
        // match wins.
        if (image != null && image.size() != 0) {
            for (MImage img : image) {
                if (img.size.equals(size)) {
                    return img;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * False when there are no images or no entry of that size; otherwise defers to that entry's
     * hasImageUrl.
     */
    public boolean hashImageUrl(String size) {
        if (image == null || image.size() == 0) {
            return false;
        }

        MImage img = getImageFromSize(size);
        return img != null && img.hasImageUrl();
    }

    /**
     * True as soon as any image reports a URL.
     */
    public boolean hasOneImageUrlAtLease() {
        for (MImage image : image) {
            if (image.hasImageUrl()) {
                return true;
            }
        }
        return false;
    }
}
