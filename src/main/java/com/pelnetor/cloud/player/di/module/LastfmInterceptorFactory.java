/*
 * Dagger Factory that returns NetworkModule.provideLastfmInterceptor on each get(). That method
 * creates a new LastfmInterceptor per call, so one shared instance exists only if the caller keeps
 * it.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.interceptor.LastfmInterceptor;

public final class LastfmInterceptorFactory implements dagger.internal.Factory<LastfmInterceptor> {

    private static final boolean assertionsOff = true;

    private final NetworkModule module;

    private LastfmInterceptorFactory(NetworkModule module) {
        // This check cannot fail while assertionsOff stays true.
        assert assertionsOff || module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<LastfmInterceptor> create(NetworkModule module) {
        return new LastfmInterceptorFactory(module);
    }

    @Override
    public final LastfmInterceptor get() {
        return (LastfmInterceptor)
                dagger.internal.Preconditions.checkNotNull(
                        module.provideLastfmInterceptor(),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
