/*
 * One Spotify track hit as Gson parses it; the snake_case JSON keys map onto shorter field names.
 */
package com.pelnetor.cloud.player.domain.model.spotify;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "Used for json parses from Retrofit"})
public class MTrackSearchItem {
    public MAlbum album;
    public String name;
    // Track length in milliseconds, per the duration_ms key.
    @SerializedName("duration_ms") public long duration;
    @SerializedName("disc_number") public int discNum;
    @SerializedName("track_number") public int trackNum;
}
