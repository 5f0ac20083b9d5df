// Stand-in for app-theme-engine's ATEPreference (support-v7 preferences).
package com.afollestad.appthemeengine.prefs.supportv7;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

public class ATEPreference extends Preference {

    public ATEPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the summary. */
    public void a(CharSequence summary) {
        setSummary(summary);
    }
}
