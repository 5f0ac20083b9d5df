/*
 * Retrofit interface for the older SoundCloud track search, taking a query text and a paging
 * offset.
 */
package com.pelnetor.cloud.player.domain.service;

import com.pelnetor.cloud.player.domain.model.soundcloud.MSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SoundCloudService {

    @GET("/tracks.json")
    Call<MSearchResponse> searchTracks(@Query("q") String query, @Query("offset") int offset);

}
