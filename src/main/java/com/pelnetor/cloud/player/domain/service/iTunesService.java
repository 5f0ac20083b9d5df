/*
 * Retrofit interface for iTunes search by term, with the reply parsed into MSearchInfoResponse.
 */
package com.pelnetor.cloud.player.domain.service;

import com.pelnetor.cloud.player.domain.model.soundcloud.MSearchInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface iTunesService {

    @GET("/search")
    Call<MSearchInfoResponse> searchTracks(@Query("term") String query);
}
