package com.pelnetor.cloud.player.di.component;

import android.content.Context;

import com.pelnetor.cloud.player.di.module.AppModule;
import com.pelnetor.cloud.player.di.module.ApplicationContextFactory;
import com.pelnetor.cloud.player.di.module.CacheFactory;
import com.pelnetor.cloud.player.di.module.GsonProviderFactory;
import com.pelnetor.cloud.player.di.module.LastfmHttpClientFactory;
import com.pelnetor.cloud.player.di.module.LastfmInterceptorFactory;
import com.pelnetor.cloud.player.di.module.LastfmRetrofitFactory;
import com.pelnetor.cloud.player.di.module.LoggingInterceptorFactory;
import com.pelnetor.cloud.player.di.module.NetworkModule;
import com.pelnetor.cloud.player.di.module.SearchRetrofitFactory;
import com.pelnetor.cloud.player.di.module.SoundcloudHttpClientFactory;
import com.pelnetor.cloud.player.di.module.SoundcloudInterceptorFactory;
import com.pelnetor.cloud.player.di.module.SoundcloudV2RetrofitFactory;
import com.pelnetor.cloud.player.domain.interceptor.LastfmInterceptor;
import com.pelnetor.cloud.player.domain.interceptor.SoundcloudInterceptor;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Network component: builds the HTTP clients and Retrofit instances that the other components read
 * through its three methods.
 */
public final class DaggerAppComponent implements NetworkComponent {
    private Provider<com.google.gson.f> gsonProvider;
    private Provider<Context> contextProvider;
    private Provider<Cache> cacheProvider;
    private Provider<SoundcloudInterceptor> dataSourceProvider;
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<Retrofit> retrofitV1Provider;
    private Provider<Retrofit> retrofitV2Provider;
    private Provider<LastfmInterceptor> cacheServiceProvider;
    private Provider<OkHttpClient> lastfmOkHttpProvider;
    private Provider<Retrofit> lastfmRetrofitProvider;

    /**
     * Builder has no build method, so this constructor is the way in. Nothing checks that
     * networkModule and appModule were set.
     */
    public DaggerAppComponent(Builder builder, byte ignored) {
        this(builder);
    }

    /**
     * Providers are created in dependency order: the cache needs the context, each client needs
     * the cache, its interceptor and the logging interceptor, and each Retrofit needs Gson and a
     * client.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        gsonProvider = dagger.a.a_2.a(GsonProviderFactory.create(builder.networkModule));
        contextProvider = dagger.a.a_2.a(ApplicationContextFactory.create(builder.appModule));
        cacheProvider = dagger.a.a_2.a(CacheFactory.create(builder.networkModule, contextProvider));
        dataSourceProvider = dagger.a.a_2.a(SoundcloudInterceptorFactory.create(builder.networkModule));
        loggingInterceptorProvider = dagger.a.a_2.a(LoggingInterceptorFactory.create(builder.networkModule));
        okHttpClientProvider = dagger.a.a_2.a(SoundcloudHttpClientFactory.create(builder.networkModule, cacheProvider, dataSourceProvider, loggingInterceptorProvider));
        // Both Soundcloud Retrofits share okHttpClientProvider. Lastfm gets its own client but the
        // same cache and logging interceptor.
        retrofitV1Provider = dagger.a.a_2.a(SoundcloudV2RetrofitFactory.create(builder.networkModule, gsonProvider, okHttpClientProvider));
        retrofitV2Provider = dagger.a.a_2.a(SearchRetrofitFactory.create(builder.networkModule, gsonProvider, okHttpClientProvider));
        // cacheServiceProvider holds the Lastfm interceptor, not a cache.
        cacheServiceProvider = dagger.a.a_2.a(LastfmInterceptorFactory.create(builder.networkModule));
        lastfmOkHttpProvider = dagger.a.a_2.a(LastfmHttpClientFactory.create(builder.networkModule, cacheProvider, cacheServiceProvider, loggingInterceptorProvider));
        lastfmRetrofitProvider = dagger.a.a_2.a(LastfmRetrofitFactory.create(builder.networkModule, gsonProvider, lastfmOkHttpProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * retrofitV1Provider holds the SoundcloudV2RetrofitFactory result; retrofitV2Provider holds
     * the SearchRetrofitFactory one.
     */
    @Override
    public Retrofit retrofitSoundcloudV2() {
        return retrofitV1Provider.get();
    }

    @Override
    public Retrofit retrofitSearchSoundCloud() {
        return retrofitV2Provider.get();
    }

    @Override
    public Retrofit retrofitLastfm() {
        return lastfmRetrofitProvider.get();
    }

    public static final class Builder {
        public NetworkModule networkModule;
        public AppModule appModule;

        private Builder() {}
    }
}
