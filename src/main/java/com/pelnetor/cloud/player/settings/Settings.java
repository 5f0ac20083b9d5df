/*
 * Keeps user settings as a process-wide singleton saved as Gson JSON under "KEY_SETTING".
 * getInstance loads the object once and falls back to a fresh instance. Changes made in memory
 * persist only when save() writes the whole object back through toString.
 */
package com.pelnetor.cloud.player.settings;

import android.text.TextUtils;

import com.pelnetor.cloud.player.ui2.GsonProvider;
import com.pelnetor.cloud.player.ui2.PreferenceStore;

/**
 * @brief User configuration properties.
 */
public class Settings {
    private static Settings instance;

    public int sortMode = 0;
    public String albumKey;
    public String genreKey;
    public String artistKey;
    public String titleKey;
    public long updateTime;
    private boolean enabled = true;
    public boolean showHints;

    public static Settings getInstance() {
        if (instance == null){
            // With the empty default, Gson returns null, so a first run falls through to a new
            // Settings.
            String json = PreferenceStore.getString2("KEY_SETTING", "");
            instance = GsonProvider.getGson().fromJson(json, Settings.class);

            if (instance == null) {
                instance = new Settings();
            }
        }

        return instance;
    }

    /**
     * Does nothing if getInstance was never called.
     */
    public static void save() {
        if (instance != null) {
            PreferenceStore.putString(
                    "KEY_SETTING",
                    instance.toString()
            );
        }
    }

    public final String getAlbumKey() {
        // An empty key is replaced by its default and kept in the field, so the next save stores
        // it.
        if (TextUtils.isEmpty(albumKey)) {
            albumKey = "album_key";
        }
        return albumKey;
    }

    public final String getTitleKey() {
        if (TextUtils.isEmpty(titleKey)) {
            titleKey = "title_key";
        }
        return titleKey;
    }

    @Override
    public String toString() {
        return GsonProvider.getGson().toJson(this);
    }
}
