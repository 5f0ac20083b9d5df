package com.pelnetor.cloud.player.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * A phone starts each app in a new process; Robolectric keeps the app's classes, and with them
 * their static caches, from one test's application to the next. Before each application is
 * created this empties the caches that hold the previous application's objects.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

    /** Class and static field of each per-process cache; each starts out empty. */
    private static final String[][] CACHES = {
            {"com.pelnetor.cloud.player.ui2.PreferenceStore", "prefs"},
            {"com.pelnetor.cloud.player.settings.Settings", "instance"},
            {"com.bumptech.glide.Glide", "glide"},
            {"com.pelnetor.cloud.player.equalizer.PlaybackManager", "instance"},
            {"com.pelnetor.cloud.player.equalizer.EqualizerHelper", "instance"},
    };

    /**
     * Robolectric calls this before each test's application is created, so the app starts with
     * these fields null.
     */
    @Override
    public void onSetupApplicationState() {
        for (String[] cache : CACHES) {
            try {
                // With false, looking the class up does not run its static initializer.
                Field field = Class.forName(cache[0], false, FreshProcess.class.getClassLoader()).getDeclaredField(cache[1]);
                field.setAccessible(true);
                // A missing class or field fails at setup, so renaming a cache in the app shows up
                // here instead of leaking state between tests.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // ButterKnife turns clicks off until the main thread has run once after a click; a test that
        // ended right after a click would leave them off in the next one, where a new process has them on
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener", false,
                    FreshProcess.class.getClassLoader()).getDeclaredField("enabled");
            enabled.setAccessible(true);
            // A static flag shared by all listeners; true is its state in a new process.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
