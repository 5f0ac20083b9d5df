/*
 * Dagger Factory for the SoundCloud OkHttpClient. It stores a NetworkModule and three providers.
 * Each get() draws a Cache, a SoundcloudInterceptor and a logging interceptor from them, in that
 * order, and passes them to provideSoundcloudHttpClient. That method builds a new client on each
 * call through the same buildHttpClient the Last.fm provider uses, so the two clients differ only
 * in the service interceptor.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.interceptor.SoundcloudInterceptor;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class SoundcloudHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {

    private static final boolean assertionsOff = true;
    private final NetworkModule module;
    private final Provider<Cache> cacheProvider;
    /**
     * Its interceptor is added ahead of the logger, so logged requests already carry its changes.
     */
    private final Provider<SoundcloudInterceptor> soundcloudInterceptorProvider;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private SoundcloudHttpClientFactory(
            NetworkModule module,
            Provider<Cache> cacheProvider,
            Provider<SoundcloudInterceptor> soundcloudInterceptorProvider,
            Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        assert assertionsOff || module != null;
        this.module = module;
        assert assertionsOff || cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert assertionsOff || soundcloudInterceptorProvider != null;
        this.soundcloudInterceptorProvider = soundcloudInterceptorProvider;
        assert assertionsOff || loggingInterceptorProvider != null;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    public static dagger.internal.Factory<OkHttpClient> create(
            NetworkModule module,
            Provider<Cache> cacheProvider,
            Provider<SoundcloudInterceptor> soundcloudInterceptorProvider,
            Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new SoundcloudHttpClientFactory(
                module, cacheProvider, soundcloudInterceptorProvider, loggingInterceptorProvider);
    }

    @Override
    public final OkHttpClient get() {
        // Nothing is cached here: two get() calls produce two clients, so single-instance use
        // depends on whoever holds this factory keeping one result.
        return (OkHttpClient) dagger.internal.Preconditions.checkNotNull(
                module.provideSoundcloudHttpClient(
                        cacheProvider.get(),
                        soundcloudInterceptorProvider.get(),
                        loggingInterceptorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
