/*
 * Retrofit search by query text and page number; the raw body reaches the callback.
 */
package com.pelnetor.cloud.player.domain.api.service;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PleerService {

    @GET("/search")
    void search(@Query("page") int page, @Query("q") String query, Callback<String> callback);
}
