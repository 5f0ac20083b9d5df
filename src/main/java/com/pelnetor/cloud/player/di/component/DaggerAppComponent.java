/*
 * Builds the network layer that other components rely on: a Gson, an HTTP cache made with the
 * Context provider, interceptors, two OkHttp clients and three Retrofit instances, each created at
 * most once per component through DoubleCheck. The two clients share the cache and the logging
 * interceptor but differ in their request interceptor: SoundcloudInterceptor for one,
 * LastfmInterceptor for the other. AppComponent and DaggerComponent reach retrofitSoundcloudV2 and
 * retrofitLastfm through small Provider adapters.
 */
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

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements NetworkComponent {
    private Provider<com.google.gson.Gson> gsonProvider;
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
     * Unlike build(), nothing here checks that networkModule and appModule were set.
     */
    public DaggerAppComponent(Builder builder, byte ignored) {
        this(builder);
    }

    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        // The order follows dependencies: gson, context and cache come first because the client
        // and Retrofit factories take their providers.
        gsonProvider = dagger.internal.DoubleCheck.provider(GsonProviderFactory.create(builder.networkModule));
        contextProvider = dagger.internal.DoubleCheck.provider(ApplicationContextFactory.create(builder.appModule));
        cacheProvider = dagger.internal.DoubleCheck.provider(CacheFactory.create(builder.networkModule, contextProvider));
        dataSourceProvider = dagger.internal.DoubleCheck.provider(SoundcloudInterceptorFactory.create(builder.networkModule));
        loggingInterceptorProvider = dagger.internal.DoubleCheck.provider(LoggingInterceptorFactory.create(builder.networkModule));
        // Both SoundCloud Retrofit factories below receive this same client provider, so they
        // share one memoized OkHttpClient.
        okHttpClientProvider = dagger.internal.DoubleCheck.provider(SoundcloudHttpClientFactory.create(builder.networkModule, cacheProvider, dataSourceProvider, loggingInterceptorProvider));
        retrofitV1Provider = dagger.internal.DoubleCheck.provider(SoundcloudV2RetrofitFactory.create(builder.networkModule, gsonProvider, okHttpClientProvider));
        retrofitV2Provider = dagger.internal.DoubleCheck.provider(SearchRetrofitFactory.create(builder.networkModule, gsonProvider, okHttpClientProvider));
        cacheServiceProvider = dagger.internal.DoubleCheck.provider(LastfmInterceptorFactory.create(builder.networkModule));
        lastfmOkHttpProvider = dagger.internal.DoubleCheck.provider(LastfmHttpClientFactory.create(builder.networkModule, cacheProvider, cacheServiceProvider, loggingInterceptorProvider));
        lastfmRetrofitProvider = dagger.internal.DoubleCheck.provider(LastfmRetrofitFactory.create(builder.networkModule, gsonProvider, lastfmOkHttpProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Retrofit retrofitSoundcloudV2() {
        // Despite the field name, returns the instance from SoundcloudV2RetrofitFactory; repeated
        // calls return the same Retrofit.
        return retrofitV1Provider.get();
    }

    @Override
    public Retrofit retrofitSearchSoundCloud() {
        // Returns the instance from SearchRetrofitFactory, the same object on every call.
        return retrofitV2Provider.get();
    }

    @Override
    public Retrofit retrofitLastfm() {
        // Backed by the Last.fm client; returns the same Retrofit on every call.
        return lastfmRetrofitProvider.get();
    }

    public static final class Builder {
        /**
         * These public fields can be assigned directly, skipping the setters' null checks; build()
         * still replaces a null networkModule and rejects a null appModule.
         */
        public NetworkModule networkModule;
        public AppModule appModule;

        private Builder() {}

        /**
         * Throws unless appModule was set. networkModule defaults to a new NetworkModule.
         */
        public NetworkComponent build() {
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (appModule == null) {
                throw new IllegalStateException(
                        AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Rejects null and returns the builder for chaining.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
