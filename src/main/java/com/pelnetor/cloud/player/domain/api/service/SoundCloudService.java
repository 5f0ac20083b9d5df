/*
 * Retrofit track search by query and offset; unlike the other services, the callback receives a
 * parsed MSearchResponse rather than a raw String.
 */
package com.pelnetor.cloud.player.domain.api.service;

import com.pelnetor.cloud.player.domain.model.MSearchResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SoundCloudService {

    @GET("/tracks.json")
    void searchTracks(@Query("q") String query,
                      @Query("offset") int offset,
                      Callback<MSearchResponse> callback);
}
