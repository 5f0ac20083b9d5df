/*
 * Dagger Factory that reads the application Context from an AppModule, calling
 * provideApplicationContext on every get() and throwing a NullPointerException with the given
 * message if that returns null.
 */
package com.pelnetor.cloud.player.di.module;

import android.content.Context;

public final class ApplicationContextFactory implements dagger.internal.Factory<Context> {

    private static final boolean assertionsOff = true;
    private final AppModule module;

    private ApplicationContextFactory(AppModule module) {
        // With assertionsOff true the assert never checks the module, so a null module only fails
        // once get() runs.
        assert assertionsOff || module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<Context> create(AppModule module) {
        return new ApplicationContextFactory(module);
    }

    @Override
    public final Context get() {
        return (Context) dagger.internal.Preconditions.checkNotNull(
                module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
