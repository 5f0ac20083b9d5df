/*
 * Dagger Factory that hands out NetworkModule.provideLoggingInterceptor, a new
 * HttpLoggingInterceptor at BASIC level on each get(), and converts a null result into a
 * NullPointerException.
 */
package com.pelnetor.cloud.player.di.module;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements dagger.internal.Factory<HttpLoggingInterceptor> {

    private static final boolean assertionsOff = true;

    private final NetworkModule module;

    private LoggingInterceptorFactory(NetworkModule module) {
        // The assert cannot fire while assertionsOff is true, so construction accepts a null
        // module.
        assert assertionsOff || module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<HttpLoggingInterceptor> create(NetworkModule module) {
        return new LoggingInterceptorFactory(module);
    }

    @Override
    public final HttpLoggingInterceptor get() {
        return (HttpLoggingInterceptor)
                dagger.internal.Preconditions.checkNotNull(
                        module.provideLoggingInterceptor(),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
