// Stand-in for app-theme-engine's ATEPreferenceFragmentCompat: a PreferenceFragmentCompat base.
package com.afollestad.appthemeengine.prefs.supportv7;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

public abstract class a_2 extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        a();
    }

    /** Adds the screen's preferences; runs when the preferences are created. */
    public abstract void a();

    /** Adds the preferences of an XML resource. */
    public void a(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    /** The preference with the given key, or null. */
    public Preference a(String key) {
        return findPreference(key);
    }
}
