/*
 * Retrofit interface for Last.fm: artist info parsed into MArtistResponse, and a track search
 * returned as a raw String.
 */
package com.pelnetor.cloud.player.domain.service;

import com.pelnetor.cloud.player.domain.model.lastfm.MArtistResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LastfmService {

    @GET("?method=artist.getinfo")
    Call<MArtistResponse> getArtistInfo(@Query("artist") String artist_name);

    /**
     * The caller passes the method name as a query value here, unlike getArtistInfo.
     */
    @GET("/")
    Call<String> searchTrack(@Query("method") String method, @Query("track") String track_name);

}
