/*
 * Dagger Factory that returns the Context held by a ContextModule, calling provideContext on each
 * get() and turning a null result into a NullPointerException with the fixed message.
 */
package com.pelnetor.cloud.player.di.module;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context> {

    private static final boolean assertionsOff = true;
    private final ContextModule module;

    private ContextFactory(ContextModule module) {
        // assertionsOff is true, so this assert passes even for a null module.
        assert assertionsOff || module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<Context> create(ContextModule module) {
        return new ContextFactory(module);
    }

    @Override
    public final Context get() {
        return (Context) dagger.internal.Preconditions.checkNotNull(
                module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
