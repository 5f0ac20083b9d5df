/*
 * Dagger Factory for the HTTP Cache: each get() first asks contextProvider for a Context, then
 * passes it to NetworkModule.provideCache and rejects a null result with a NullPointerException.
 */
package com.pelnetor.cloud.player.di.module;

import android.content.Context;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheFactory implements dagger.internal.Factory<Cache> {

    private static final boolean assertionsOff = true;
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    private CacheFactory(NetworkModule module, Provider<Context> contextProvider) {
        assert assertionsOff || module != null;
        this.module = module;
        assert assertionsOff || contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static dagger.internal.Factory<Cache> create(
            NetworkModule module, Provider<Context> contextProvider) {
        return new CacheFactory(module, contextProvider);
    }

    @Override
    public final Cache get() {
        // Nothing is cached here, so every get() constructs a new Cache over the same http_cache
        // directory; keeping one instance is left to whoever holds this factory.
        return (Cache) dagger.internal.Preconditions.checkNotNull(
                module.provideCache(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
