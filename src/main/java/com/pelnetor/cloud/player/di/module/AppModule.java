/*
 * Wraps the one App instance passed to its constructor and provides it twice: as App, and as the
 * Context named applicationContext that NetworkModule's cache provider takes.
 */
package com.pelnetor.cloud.player.di.module;

import android.content.Context;

import com.pelnetor.cloud.player.common.App;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class AppModule {

    private App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides @Singleton
    App provideApp() {
        return app;
    }

    @Provides @Singleton @Named("applicationContext")
    Context provideApplicationContext() {
        return app;
    }
}
