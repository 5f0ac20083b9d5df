package com.pelnetor.cloud.player.common;

/**
 * @brief Constants used by the application.
 */
public final class AppConstants {

    /**
     * Maximum heap size in bytes, cast to int.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    public static final String[] apiKeys = { "YOUR_API_KEY_1",
            "YOUR_API_KEY_2", "YOUR_API_KEY_3"};
}
