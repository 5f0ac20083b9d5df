/*
 * Retrofit interface for Spotify search; type selects the kind of result and limit caps how many
 * come back.
 */
package com.pelnetor.cloud.player.domain.service;

import com.pelnetor.cloud.player.domain.model.spotify.MTrackSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SpotifyService {

    @GET("/v1/search")
    Call<MTrackSearchResponse> search(@Query("q") String query, @Query("type") String type, @Query("limit") int limit);

}
