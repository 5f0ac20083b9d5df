/*
 * Dagger Factory for the Retrofit named soundcloud-v2. Each get() pulls a Gson and an OkHttpClient
 * from its providers and passes them to provideSoundcloudV2Retrofit, which builds a new Retrofit
 * pointed at the SoundCloud v2 API base URL.
 */
package com.pelnetor.cloud.player.di.module;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SoundcloudV2RetrofitFactory implements dagger.internal.Factory<Retrofit> {

    private static final boolean assertionsOff = true;
    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;
    /**
     * The provider type has no qualifier, so pairing it with the soundcloud-Http client, as
     * NetworkModule does, is up to the caller.
     */
    private final Provider<OkHttpClient> clientProvider;

    private SoundcloudV2RetrofitFactory(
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
        return new SoundcloudV2RetrofitFactory(module, gsonProvider, clientProvider);
    }

    @Override
    public final Retrofit get() {
        // A null from the module fails here with a NullPointerException and the message below.
        return (Retrofit) dagger.internal.Preconditions.checkNotNull(
                module.provideSoundcloudV2Retrofit(gsonProvider.get(), clientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
