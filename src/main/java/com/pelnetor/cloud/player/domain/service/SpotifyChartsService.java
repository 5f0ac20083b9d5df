package com.pelnetor.cloud.player.domain.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Paths have no leading slash, so they resolve under the base URL's own path.
 */
public interface SpotifyChartsService {

    /**
     * kind is MChartItem.getKeyForType() ("regional" for Top 50, "viral" for Viral 50) and country
     * the chart item id (a country code). The body is CSV: a header line, then one line per track:
     * Position,"Track Name","Artist",Streams,URL (the viral chart has no Streams column).
     */
    @GET("{kind}/{country}/daily/latest/download")
    Call<ResponseBody> getChart(@Path("kind") String kind, @Path("country") String country);
}
