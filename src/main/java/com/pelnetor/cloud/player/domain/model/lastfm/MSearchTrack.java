/*
 * Track search result with name, link and image list, plus the same size lookup and URL checks as
 * MArtistInfo.
 */
package com.pelnetor.cloud.player.domain.model.lastfm;

import java.util.List;

public class MSearchTrack {
    public String name;
    public String url;
    public List<MImage> image;

    // Helpers.
    public MImage getImageFromSize(String size) {
        // Exact, case-sensitive size match that returns the first hit, or null when the list is
        // null, empty or lacks that size.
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
     * True only if an image of exactly this size exists and it reports a URL.
     */
    public boolean hashImageUrl(String size) {
        if (image == null || image.size() == 0) {
            return false;
        }

        MImage img = getImageFromSize(size);
        return img != null && img.hasImageUrl();
    }

    public boolean hasOneImageUrlAtLease() {
        for (MImage image : image) {
            if (image.hasImageUrl()) {
                return true;
            }
        }
        return false;
    }
}
