package com.pelnetor.cloud.player.domain.model.lastfm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One artist image of a Last.fm response: its size name ("small" ... "mega") and its URL.
 */
public class MImage {
    /**
     * Last.fm names the URL field "#text", which cannot be a Java field name.
     */
    @SerializedName("#text")
    public String url;
    public String size;

    public boolean hasImageUrl() {
        // Null and empty both count as no image.
        return !TextUtils.isEmpty(url);
    }
}
