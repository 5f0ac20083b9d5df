/*
 * Builds the HTTP stack behind the app's three Retrofit instances. One disk Cache and one logging
 * interceptor feed two OkHttpClients: one carries the SoundCloud interceptor and one the Last.fm
 * interceptor. Each client then backs Retrofit builders that share one Gson. Every provider here
 * is a component singleton, so within one component both clients share the same cache and logger.
 * Qualifiers link the steps: soundcloud-Http feeds searchSoundCloud and soundcloud-v2, and
 * lastFM-Http feeds lastFM.
 */
package com.pelnetor.cloud.player.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.jakewharton.byteunits.DecimalByteUnit;
import com.pelnetor.cloud.player.domain.interceptor.LastfmInterceptor;
import com.pelnetor.cloud.player.domain.interceptor.SoundcloudInterceptor;
import com.pelnetor.cloud.player.ui2.GsonProvider;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public final class NetworkModule {

    /**
     * Takes the Context qualified applicationContext, which AppModule provides.
     */
    @Provides @Singleton
    final Cache provideCache(@Named("applicationContext") Context context) {
        // Cache size comes from cacheSize below; the directory is its own subdirectory of the
        // application cache dir, so the OS may clear it.
        return new Cache(new File(context.getCacheDir(), "http_cache"), cacheSize) ;
   }

    @Provides @Singleton
    final SoundcloudInterceptor provideSoundcloudInterceptor() {
        return new SoundcloudInterceptor();
    }

    @Provides @Singleton
    final LastfmInterceptor provideLastfmInterceptor() {
        return new LastfmInterceptor();
    }

    /**
     * BASIC logs each request and response line but no headers or bodies.
     */
    @Provides @Singleton
    final HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    @Provides @Singleton @Named("soundcloud-Http")
    final OkHttpClient provideSoundcloudHttpClient(Cache cache,
        SoundcloudInterceptor soundcloudInterceptor, HttpLoggingInterceptor loggingInterceptor) {
        return buildHttpClient(cache, soundcloudInterceptor, loggingInterceptor);
    }

    @Provides @Singleton @Named("lastFM-Http")
    final OkHttpClient provideLastfmHttpClient(Cache cache, LastfmInterceptor lastfmInterceptor,
                                               HttpLoggingInterceptor loggingInterceptor) {
        return buildHttpClient(cache, lastfmInterceptor, loggingInterceptor);
    }

    /**
     * Shared by both client providers, so the two clients differ only in their first interceptor.
     */
    private static OkHttpClient buildHttpClient(Cache cache, Interceptor interceptor,
                                                HttpLoggingInterceptor loggingInterceptor) {

        // Application interceptors run in the order added, so the service interceptor sees each
        // request first and the logger records it after that interceptor's changes; all three
        // timeouts are 30 seconds.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Provides @Singleton
    final Gson provideGson() {
        return GsonProvider.createGson();
    }

    /**
     * Same Gson and soundcloud-Http client as the soundcloud-v2 Retrofit; only the base URL
     * differs.
     */
    @Provides @Singleton @Named("searchSoundCloud")
    final Retrofit provideSearchSoundCloudRetrofit(Gson gson, @Named("soundcloud-Http") OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BaseUrl.of("https://api.soundcloud.com/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @Provides @Singleton @Named("soundcloud-v2")
    final Retrofit provideSoundcloudV2Retrofit(Gson gson, @Named("soundcloud-Http") OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BaseUrl.of("https://api-v2.soundcloud.com/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * The only Retrofit on the lastFM-Http client, so Last.fm requests go through the Last.fm
     * interceptor.
     */
    @Provides @Singleton @Named("lastFM")
    final Retrofit provideLastfmRetrofit(Gson gson, @Named("lastFM-Http") OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BaseUrl.of("https://ws.audioscrobbler.com/2.0/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 10 decimal megabytes: 10 × 1,000,000 = 10,000,000 bytes, not 10,485,760. The long fits in
     * int, and provideCache reads this static when it builds the Cache.
     */
    static final int cacheSize = (int) DecimalByteUnit.MEGABYTES.toBytes(10);

}
