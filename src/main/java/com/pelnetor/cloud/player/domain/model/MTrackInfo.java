/*
 * Holds track metadata from an iTunes Search result and builds a larger artwork URL from one of
 * its sized artwork links, scaled to the screen width.
 */
package com.pelnetor.cloud.player.domain.model;

import android.content.Context;
import android.text.TextUtils;

import logging.core.Logger;

import com.pelnetor.cloud.player.util.TextFormatter;

public class MTrackInfo extends MBase {

    public long duration;
    public String artworkUrl;
    public String artistName;
    public String trackName;
    public String trackCensoredName;
    public String trackUrl;
    public String artworkUrl100;
    public String artworkUrl60;
    public String artworkUrl30;
    public String collectionName;
    public String primaryGenreName;
    public String collectionCensoredName;
    public String trackId;
    /**
     * Starts true and is only changed by callers.
     */
    public boolean isSoundCloud = true;

    public MTrackInfo() {
        super();
    }

    public String getArtworkUrlHighResolution(Context context) {
        // The side is the screen width plus 300, and the image is square; e.g. a 1080 width gives
        // 1380x1380.
        int desiredWidth = 300 + TextFormatter.getScreenWidth(context);
        int desiredHeight = desiredWidth;
        String urlStub = artworkUrl30;
        // An empty artworkUrl30 falls to artworkUrl60; otherwise artworkUrl100 is taken when
        // present, and artworkUrl30 is kept when it is not.
        if (TextUtils.isEmpty(urlStub)) {
            urlStub = artworkUrl60;
        } else if (!TextUtils.isEmpty(artworkUrl100)){
            urlStub = artworkUrl100;
        }

        // If everything is null or empty, we return empty string
        if (TextUtils.isEmpty(urlStub)) {
            return "";
        }

        int urlLen = urlStub.length();
        // The stub is everything after the last "/". With no "/", lastIndexOf gives -1, the start
        // becomes 0, and the whole URL is replaced.
        int urlStubStart = urlStub.lastIndexOf("/") + 1;
        int urlStubEnd = urlLen;
        String stub = urlStub.substring(urlStubStart, urlStubEnd);
        String standardSize = String.format("%dx%dbb.jpg", desiredWidth, desiredHeight);
        // E.g. ".../100x100bb.jpg" becomes ".../1380x1380bb.jpg"; replace also rewrites any other
        // copy of the stub text in the URL.
        String newUrl = urlStub.replace(stub, standardSize);
        Logger.d("Load image %dx%d from iTunes", desiredWidth, desiredHeight);
        return TextFormatter.formatUrl(newUrl);
    }
}
