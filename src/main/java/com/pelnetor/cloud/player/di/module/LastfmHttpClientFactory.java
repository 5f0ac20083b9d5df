/*
 * Dagger Factory that builds the Last.fm OkHttpClient. It keeps a NetworkModule plus providers for
 * the cache, the Last.fm interceptor and the logging interceptor. On each get() it pulls one value
 * from each provider and passes them to provideLastfmHttpClient. That module method assembles a
 * new client every time, so any sharing comes from the providers or from the caller holding a
 * single result.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.interceptor.LastfmInterceptor;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LastfmHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {

    private static final boolean assertionsOff = true;
    private final NetworkModule module;
    private final Provider<Cache> cacheProvider;
    private final Provider<LastfmInterceptor> lastfmInterceptorProvider;
    /**
     * buildHttpClient adds the logger after the Last.fm interceptor, so the logger records
     * requests as that interceptor left them.
     */
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private LastfmHttpClientFactory(
            NetworkModule module,
            Provider<Cache> cacheProvider,
            Provider<LastfmInterceptor> lastfmInterceptorProvider,
            Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        assert assertionsOff || module != null;
        this.module = module;
        assert assertionsOff || cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert assertionsOff || lastfmInterceptorProvider != null;
        this.lastfmInterceptorProvider = lastfmInterceptorProvider;
        assert assertionsOff || loggingInterceptorProvider != null;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    public static dagger.internal.Factory<OkHttpClient> create(
            NetworkModule module,
            Provider<Cache> cacheProvider,
            Provider<LastfmInterceptor> lastfmInterceptorProvider,
            Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new LastfmHttpClientFactory(
                module, cacheProvider, lastfmInterceptorProvider, loggingInterceptorProvider);
    }

    @Override
    public final OkHttpClient get() {
        // Providers are read in argument order, cache first; a null from the module becomes a
        // NullPointerException carrying the message below.
        return (OkHttpClient) dagger.internal.Preconditions.checkNotNull(
                module.provideLastfmHttpClient(
                        cacheProvider.get(),
                        lastfmInterceptorProvider.get(),
                        loggingInterceptorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
