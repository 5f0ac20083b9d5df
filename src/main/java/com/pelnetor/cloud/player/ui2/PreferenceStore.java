/*
 * Static access to one SharedPreferences file, opened on first use from the application context
 * and kept in a static field for later calls. Each put opens its own editor and commits with
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.pelnetor.cloud.player.ui2;

import android.content.SharedPreferences;

import com.pelnetor.cloud.player.common.App;

public final class PreferenceStore {

    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            prefs = App.getAppContext().getSharedPreferences("souncloud-downloader-sp", 0);
        }
        return prefs;
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static String getString2(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Returns 0 when the key is absent; reading a key stored with another type throws
     * ClassCastException.
     */
    public static long getLong2(final String key) {
        return getPrefs().getLong(key, ((long) 0));
    }
}
