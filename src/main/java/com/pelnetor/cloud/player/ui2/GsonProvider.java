package com.pelnetor.cloud.player.ui2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's Gson: one shared instance for models and settings, and new ones for the network
 * module.
 */
public final class GsonProvider {

    private static Gson gson;

    private GsonProvider() {
    }

    /**
     * Created on first use and shared afterwards.
     */
    public static synchronized Gson getGson() {
        // Synchronized so two threads can't each build and keep their own instance.
        if (gson == null) {
            gson = createGson();
        }
        return gson;
    }

    /**
     * Field names map to JSON keys as written; the models name other keys with @SerializedName.
     */
    public static Gson createGson() {
        // Returns a new instance on every call, separate from the shared one.
        return new GsonBuilder().create();
    }
}
