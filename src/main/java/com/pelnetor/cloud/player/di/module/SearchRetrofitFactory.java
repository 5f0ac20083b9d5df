/*
 * Dagger Factory for the Retrofit named searchSoundCloud. On each get() it reads a Gson and an
 * OkHttpClient from its providers and hands them to provideSearchSoundCloudRetrofit, which builds
 * a new Retrofit for the SoundCloud API base URL.
 */
package com.pelnetor.cloud.player.di.module;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SearchRetrofitFactory implements dagger.internal.Factory<Retrofit> {

    private static final boolean assertionsOff = true;
    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;
    /**
     * Carries no qualifier, so the caller decides which client arrives; NetworkModule pairs this
     * Retrofit with soundcloud-Http.
     */
    private final Provider<OkHttpClient> clientProvider;

    private SearchRetrofitFactory(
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
        return new SearchRetrofitFactory(module, gsonProvider, clientProvider);
    }

    @Override
    public final Retrofit get() {
        // A null from the module stops here with a NullPointerException rather than reaching
        // injected code.
        return (Retrofit) dagger.internal.Preconditions.checkNotNull(
                module.provideSearchSoundCloudRetrofit(gsonProvider.get(), clientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
