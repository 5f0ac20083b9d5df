/*
 * Retrofit calls that pick the remote method through a method query parameter: track search takes
 * it from the caller, and artist info fixes it in the path.
 */
package com.pelnetor.cloud.player.domain.api.service;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Query;

public interface LastfmService {

    @GET("/")
    void searchTrack(@Query("method") String method,
                     @Query("track") String name,
                     Callback<String> callback);

    @GET("/?method=artist.getinfo")
    void getArtistInfo(@Query("artist") String query, Callback<String> callback);

    /**
     * Blocks the calling thread and returns the body; failures are thrown as RetrofitError.
     */
    @GET("/?method=artist.getinfo")
    String getArtistInfoSynchorus(@Query("artist") String query) throws RetrofitError;
}
