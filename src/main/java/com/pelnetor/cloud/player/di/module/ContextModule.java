/*
 * Holds the Context given at construction and provides it unqualified and unscoped, separate from
 * the applicationContext binding in AppModule.
 */
package com.pelnetor.cloud.player.di.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides Context provideContext() {
        return context;
    }
}
