/*
 * Dagger factory for SoundcloudV2Service. Each get() first asks retrofitProvider for a Retrofit
 * instance, then passes it to the module's provideSoundcloudV2Service. It returns the result only
 * after a null check. Nothing is cached here, so whether callers share one Retrofit or one service
 * depends on the provider and the module.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.service.SoundcloudV2Service;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies SoundcloudV2Service through SoundcloudModule, reading Retrofit from its provider on
 * every call.
 */
public final class SoundcloudServiceFactory implements dagger.internal.Factory<SoundcloudV2Service> {

    private static final boolean assertionsOff = true;
    private final SoundcloudModule module;
    private final Provider<Retrofit> retrofitProvider;

    private SoundcloudServiceFactory(
            SoundcloudModule module, Provider<Retrofit> retrofitProvider) {
        assert assertionsOff || module != null;
        this.module = module;
        assert assertionsOff || retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * The one way to build the factory, as the constructor is private.
     */
    public static dagger.internal.Factory<SoundcloudV2Service> create(
            SoundcloudModule module, Provider<Retrofit> retrofitProvider) {
        return new SoundcloudServiceFactory(module, retrofitProvider);
    }

    @Override
    public final SoundcloudV2Service get() {
        // retrofitProvider.get() runs before the module call on every get(). A null service throws
        // a NullPointerException with the message.
        return (SoundcloudV2Service) dagger.internal.Preconditions.checkNotNull(
                module.provideSoundcloudV2Service(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
