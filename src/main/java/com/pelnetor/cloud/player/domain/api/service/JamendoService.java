/*
 * Retrofit search of tracks by name with an offset; the raw response body arrives through the
 * callback.
 */
package com.pelnetor.cloud.player.domain.api.service;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface JamendoService {

    @GET("/tracks")
    void search(@Query("namesearch") String query, @Query("offset") int offset, Callback<String> callback);
}
