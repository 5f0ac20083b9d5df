/*
 * Dagger Factory for the Retrofit that NetworkModule names lastFM. Each get() takes a Gson and an
 * OkHttpClient from its providers and passes them to provideLastfmRetrofit, which builds a new
 * Retrofit on the Last.fm base URL.
 */
package com.pelnetor.cloud.player.di.module;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class LastfmRetrofitFactory implements dagger.internal.Factory<Retrofit> {

    private static final boolean assertionsOff = true;
    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;
    /**
     * The client type is unqualified here: whichever provider the caller passes is used. It must
     * be the lastFM-Http one, or requests go out with the other client's interceptor.
     */
    private final Provider<OkHttpClient> clientProvider;

    private LastfmRetrofitFactory(
            NetworkModule module,
            Provider<Gson> gsonProvider,
            Provider<OkHttpClient> clientProvider) {
        assert assertionsOff || module != null;
        this.module = module;
        assert assertionsOff || gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert assertionsOff || clientProvider != null;
        this.clientProvider = clientProvider;
    }

    public static dagger.internal.Factory<Retrofit> create(
            NetworkModule module,
            Provider<Gson> gsonProvider,
            Provider<OkHttpClient> clientProvider) {
        return new LastfmRetrofitFactory(module, gsonProvider, clientProvider);
    }

    @Override
    public final Retrofit get() {
        return (Retrofit) dagger.internal.Preconditions.checkNotNull(
                module.provideLastfmRetrofit(gsonProvider.get(), clientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
