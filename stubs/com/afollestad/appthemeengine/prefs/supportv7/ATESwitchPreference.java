// Stand-in for app-theme-engine's ATESwitchPreference (support-v7 preferences).
package com.afollestad.appthemeengine.prefs.supportv7;

import android.content.Context;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.AttributeSet;

public class ATESwitchPreference extends SwitchPreferenceCompat {

    public ATESwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the checked state. */
    public void e(boolean checked) {
        setChecked(checked);
    }

    /** Hides the preference. */
    public void h() {
        setVisible(false);
    }

    /** Disables the preference. */
    public void g() {
        setEnabled(false);
    }
}
