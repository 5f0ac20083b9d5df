/*
 * Holds artwork links at three sizes plus a duration, and turns one of those links into a larger
 * image URL sized from the screen width.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud;

import android.content.Context;
import android.text.TextUtils;

import com.pelnetor.cloud.player.ui2.DimenUtils;

import timber.log.Timber;

public class MTrackInfo {
    public String artworkUrl100;
    public String artworkUrl30;
    public String artworkUrl60;
    public long duration;

    public String getArtworkUrlHighResolution(Context context) {
        int thumbnailWidthToLoad =  DimenUtils.getScreenWidth(context) + 300;
        String artworkUrlCropped = artworkUrl30;
        // Source link: artworkUrl60 if artworkUrl30 is empty, else artworkUrl100 if it is set,
        // else artworkUrl30. If the chosen link is empty the method returns "".
        if (TextUtils.isEmpty(artworkUrl30)) {
            artworkUrlCropped = artworkUrl60;
        } else if (!TextUtils.isEmpty(artworkUrl100)) {
            artworkUrlCropped = artworkUrl100;
        }

        if (TextUtils.isEmpty(artworkUrlCropped)) {
            return "";
        }

        int start = artworkUrlCropped.lastIndexOf("/");
        int end = artworkUrlCropped.length();
        // Example: a width of 1080 gives 1380, so ".../30x30bb.jpg" becomes ".../1380x1380bb.jpg".
        // replace changes every occurrence of that last segment, and a link with no "/" has its
        // whole text replaced.
        String itemToReplace = artworkUrlCropped.substring(start + 1, end);
        String newItem = String.format("%dx%dbb.jpg", thumbnailWidthToLoad,
                thumbnailWidthToLoad);
        String loadItunesUrl = artworkUrlCropped.replace(itemToReplace, newItem);
        Timber.e("Load image %dx%d from iTunes", thumbnailWidthToLoad, thumbnailWidthToLoad);
        return DimenUtils.fixUrl(loadItunesUrl);
    }
}
