/*
 * Application entry point that keeps itself in a static field, turns on Crashlytics crash
 * reporting through Fabric, and then sets up the app and the ActiveAndroid database before any
 * component runs.
 */
package com.pelnetor.cloud.player.common;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class MeloCloudApplication extends MultiDexApplication {

    private static Context instance;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that the initializers below can already reach the context through
        // getInstance.
        instance = this;

        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();

        Fabric.with(this, new Crashlytics.Builder().core(core).build(), new Crashlytics());

        CrashlyticsCore core1 = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Fabric.with(this, new Crashlytics.Builder().core(core1).build(), new Crashlytics());

        AppInitializer.init(this);
        ActiveAndroid.initialize(this);
    }
}
