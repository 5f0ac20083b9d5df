/*
 * Gson target for the v2 charts call: scored tracks for one genre and kind, and a link to the next
 * page.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud.v2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "Used for json parses from Retrofit"})
public class MGenreChartResponse {
    public List<MTrackWithScore> collection;
    public String genre;
    public String kind;
    @SerializedName("next_href") public String nextHref;
}
