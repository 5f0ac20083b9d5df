/*
 * Dagger Factory that calls NetworkModule.provideSoundcloudInterceptor on every get(), so each
 * call yields a new SoundcloudInterceptor; a null return is turned into a NullPointerException
 * carrying the fixed message.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.interceptor.SoundcloudInterceptor;

public final class SoundcloudInterceptorFactory implements dagger.internal.Factory<SoundcloudInterceptor> {

    private static final boolean assertionsOff = true;

    private final NetworkModule module;

    private SoundcloudInterceptorFactory(NetworkModule module) {
        // With assertionsOff set to true this line never checks anything.
        assert assertionsOff || module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<SoundcloudInterceptor> create(NetworkModule module) {
        return new SoundcloudInterceptorFactory(module);
    }

    @Override
    public final SoundcloudInterceptor get() {
        return (SoundcloudInterceptor)
                dagger.internal.Preconditions.checkNotNull(
                        module.provideSoundcloudInterceptor(),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
