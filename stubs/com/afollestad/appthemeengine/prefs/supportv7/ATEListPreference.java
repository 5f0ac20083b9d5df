// Stand-in for app-theme-engine's ATEListPreference (support-v7 preferences).
package com.afollestad.appthemeengine.prefs.supportv7;

import android.content.Context;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;

public class ATEListPreference extends ListPreference {

    public ATEListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the entries; each entry is also its value. */
    public void a(CharSequence[] entries) {
        setEntries(entries);
        setEntryValues(entries);
    }

    /** Sets the summary. */
    public void a(CharSequence summary) {
        setSummary(summary);
    }

    /** Selects the value at the index. */
    public void a(int index) {
        setValueIndex(index);
    }
}
