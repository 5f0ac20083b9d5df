/*
 * Lets Glide load images for MediaMetadataCompat models. Glide calls Factory.build, which wraps a
 * Glide HTTP URL loader in a new TrackModelLoader. Each new loader builds its own OkHttp client,
 * disk cache and Retrofit Spotify service. getResourceFetcher then gives each request a new
 * TrackImageFetcher that shares this loader's service and URL loader, and no network work starts
 * until the fetcher's loadData runs.
 */
package com.pelnetor.cloud.player.glide.track;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.jakewharton.byteunits.DecimalByteUnit;
import com.pelnetor.cloud.player.di.module.BaseUrl;
import com.pelnetor.cloud.player.domain.service.SpotifyService;
import com.pelnetor.cloud.player.ui2.GsonProvider;

import java.io.File;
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

public final class TrackModelLoader implements StreamModelLoader<MediaMetadataCompat> {

    /**
     * One factory serves every track load, so all of them share this single image URL loader
     * factory.
     */
    public static final class Factory implements ModelLoaderFactory<MediaMetadataCompat, InputStream> {
        /**
         * Glide's own URL loader downloads the image bytes; the Spotify search has its own client.
         */
        private HttpUrlGlideUrlLoader.Factory urlLoaderFactory = new HttpUrlGlideUrlLoader.Factory();

        /**
         * Takes no arguments, and the shared urlLoaderFactory is its only state.
         */
        public Factory() {}

        /**
         * Every call creates a new TrackModelLoader, and with it a new OkHttpClient and Retrofit
         * instance. The URL loader is built from the same context and multiFactory that Glide
         * passes in.
         */
        @Override
        public ModelLoader<MediaMetadataCompat, InputStream> build(Context context,
                                                     GenericLoaderFactory multiFactory) {
            return new TrackModelLoader(context, urlLoaderFactory.build(context, multiFactory));
        }

        /**
         * Does nothing, so loaders built earlier keep their clients.
         */
        @Override
        public void teardown() {}
    }

    /**
     * The default cache size for http requests
     */
    static final int MEGABYTES_CACHE_SIZE = (int) DecimalByteUnit.MEGABYTES.toBytes(10);

    /**
     * Passed on unchanged to every fetcher this loader creates.
     */
    private Context context;
    /**
     * Downloads the final image bytes once a fetcher has resolved the URL.
     */
    private ModelLoader<GlideUrl, InputStream> imageModelLoader;
    /**
     * Created once in the constructor and shared by every fetcher from this loader.
     */
    private SpotifyService spotifyService;
    private Retrofit retrofit;

    /**
     * The response cache lives in "track_http_cache" under the app cache directory, apart from any
     * other HTTP cache. Its limit is MEGABYTES_CACHE_SIZE, which in decimal units is 10,000,000
     * bytes.
     */
    public TrackModelLoader(Context context,
                         ModelLoader<GlideUrl, InputStream> concreteLoader) {
        this.imageModelLoader = concreteLoader;
        this.context = context;
        // Search requests allow 30 seconds, far longer than the image download limit of Glide's
        // URL loader.
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .cache(new Cache(new File(context.getCacheDir(), "track_http_cache"),
                                MEGABYTES_CACHE_SIZE))
                        .addInterceptor(
                                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)

                        .build();
        // Retrofit requires the base URL to end in a slash, and relative endpoint paths resolve
        // under "/v1/". The Gson converter parses search results into MTrackSearchResponse.
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.of("https://api.spotify.com/v1/"))
                .client(okHttpClient)
                .addConverterFactory(
                        GsonConverterFactory.create(GsonProvider.getGson()))
                .build();
        // The service proxy is made once here, so fetchers never rebuild the client.
        spotifyService = retrofit.create(SpotifyService.class);
    }

    /**
     * Width and height pass straight to the inner URL fetcher, so the download targets the
     * requested size.
     */
    @Override
    public DataFetcher<InputStream> getResourceFetcher(MediaMetadataCompat model, int width, int height) {
        return new TrackImageFetcher(context, spotifyService, model, imageModelLoader, width, height);
    }
}
