/*
 * Dagger Factory for Gson that delegates each get() to NetworkModule.provideGson, so every call
 * goes through GsonProvider.createGson; a null result raises a NullPointerException with the fixed
 * message.
 */
package com.pelnetor.cloud.player.di.module;

import com.google.gson.Gson;

public final class GsonProviderFactory implements dagger.internal.Factory<Gson> {

    private static final boolean assertionsOff = true;
    private final NetworkModule module;

    private GsonProviderFactory(NetworkModule module) {
        assert assertionsOff || module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<Gson> create(NetworkModule module) {
        return new GsonProviderFactory(module);
    }

    @Override
    public final Gson get() {
        return (Gson) dagger.internal.Preconditions.checkNotNull(
                module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
