package com.pelnetor.cloud.player.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * A phone starts each app in a new process; Robolectric keeps the app's classes, and with them
 * their static caches, from one test's application to the next. Before each application is
 * created this empties the caches that hold the previous application's objects.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

    /** Class and static field of each per-process cache. */
    private static final String[][] CACHES = {
            {"com.pelnetor.cloud.player.ui2.PreferenceStore", "prefs"},
            {"com.pelnetor.cloud.player.settings.Settings", "instance"},
            {"com.bumptech.glide.Glide", "glide"},
    };

    @Override
    public void onSetupApplicationState() {
        for (String[] cache : CACHES) {
            try {
                Field field = Class.forName(cache[0], false, FreshProcess.class.getClassLoader()).getDeclaredField(cache[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
