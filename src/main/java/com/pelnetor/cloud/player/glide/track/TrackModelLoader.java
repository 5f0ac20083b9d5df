package com.pelnetor.cloud.player.glide.track;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.b.d_2;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;
import com.pelnetor.cloud.player.domain.service.SpotifyService;
import com.pelnetor.cloud.player.ui2.GsonProvider;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A class for translating an {@link MediaMetadataCompat} into an {@link InputStream}
 * for Glide.
 */

public final class TrackModelLoader implements d_2<MediaMetadataCompat> {

    /**
     * One factory serves every track load, so all of them share this single short-timeout image
     * client.
     */
    public static final class Factory implements m<MediaMetadataCompat, InputStream> {
        /**
         * The 500 ms limits apply only to downloading image bytes, not to the Spotify search.
         */
        private com.bumptech.glide.integration.okhttp3.b_2.a_2 urlLoaderFactory = new com.bumptech.glide.integration.okhttp3.b_2.a_2(
                new OkHttpClient.Builder() //NOTE We use a new OkHttpClient here because uses timeouts less than 30s for images.
                        .connectTimeout(500, TimeUnit.MILLISECONDS)
                        .readTimeout(500, TimeUnit.MILLISECONDS)
                        .writeTimeout(500, TimeUnit.MILLISECONDS)
                        .build());

        public Factory() {}

        @Override
        public l<MediaMetadataCompat, InputStream> a(Context context,
                                                     com.bumptech.glide.load.c.c_2 multiFactory) {
            // Each new loader builds its own HTTP client, response cache and Retrofit service.
            return new TrackModelLoader(context, urlLoaderFactory.a(context, multiFactory));
        }
    }

    /**
     * The default cache size for http requests
     */
    static final int MEGABYTES_CACHE_SIZE = (int) com.d.a.b_2.MEGABYTES.a();

    private Context context;
    private l<com.bumptech.glide.load.c.d_2, InputStream> imageModelLoader;
    private SpotifyService spotifyService;
    private Retrofit retrofit;

    /**
     * Unlike the artist loader, no interceptor adds anything to these requests; only body logging
     * is attached.
     */
    public TrackModelLoader(Context context,
                         l<com.bumptech.glide.load.c.d_2, InputStream> concreteLoader) {
        this.imageModelLoader = concreteLoader;
        this.context = context;
        // Search requests allow 30 seconds, far longer than the 500 ms image download limit in
        // Factory.
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .cache(new Cache(context.getCacheDir(), MEGABYTES_CACHE_SIZE))
                        .addInterceptor(
                                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)

                        .build();
        // Retrofit requires the base URL to end with a slash so relative service paths resolve
        // beneath v1/.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.spotify.com/v1/")
                .client(okHttpClient)
                .addConverterFactory(
                        GsonConverterFactory.create(GsonProvider.getGson()))
                .build();
        spotifyService = retrofit.create(SpotifyService.class);
    }

    @Override
    public c_2 a(MediaMetadataCompat model, int width, int height) {
        return new TrackImageFetcher(context, spotifyService, model, imageModelLoader, width, height);
    }
}
