/*
 * Retrofit interface for the SoundCloud v2 API: a faceted track search and per-genre charts, both
 * paged by offset and limit.
 */
package com.pelnetor.cloud.player.domain.service;

import com.pelnetor.cloud.player.domain.model.soundcloud.v2.MGenreChartResponse;
import com.pelnetor.cloud.player.domain.model.soundcloud.v2.MSearchTrackResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SoundcloudV2Service {

    @GET("search/tracks")
    Call<MSearchTrackResponse> search(@Query("q") String query, @Query("facet") String facet,
                                      @Query("offset") int offset, @Query("limit") int limit);


    /**
     * The parameter order differs from search: here limit comes before offset, so both ints can be
     * swapped by mistake at call sites.
     */
    @GET("charts")
    Call<MGenreChartResponse> getChartOfGenre(@Query("genre") String genre_name, @Query("kind") String kind,
                                              @Query("limit") int limit, @Query("offset") int offset);
}
