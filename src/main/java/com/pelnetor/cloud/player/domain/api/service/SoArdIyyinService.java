/*
 * Retrofit song search by query text and page number, answered as a raw String through the
 * callback.
 */
package com.pelnetor.cloud.player.domain.api.service;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SoArdIyyinService {

    @GET("/songs/search")
    void search(@Query("page") int page, @Query("q") String query, Callback<String> callback);
}
