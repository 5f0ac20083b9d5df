/*
 * Dagger Factory that turns a Retrofit into a LastfmService through
 * LastfmModule.provideLastfmService. It reads the Retrofit provider anew on each get(), so each
 * call creates a new service proxy.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.service.LastfmService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LastfmServiceFactory implements dagger.internal.Factory<LastfmService> {

    private static final boolean assertionsOff = true;
    private final LastfmModule module;
    /**
     * The provider type carries no qualifier, so the caller must pass the lastFM Retrofit; a
     * SoundCloud one would send Last.fm calls to the wrong base URL.
     */
    private final Provider<Retrofit> retrofitProvider;

    private LastfmServiceFactory(
            LastfmModule module, Provider<Retrofit> retrofitProvider) {
        assert assertionsOff || module != null;
        this.module = module;
        assert assertionsOff || retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static dagger.internal.Factory<LastfmService> create(
            LastfmModule module, Provider<Retrofit> retrofitProvider) {
        return new LastfmServiceFactory(module, retrofitProvider);
    }

    @Override
    public final LastfmService get() {
        return (LastfmService) dagger.internal.Preconditions.checkNotNull(
                module.provideLastfmService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
