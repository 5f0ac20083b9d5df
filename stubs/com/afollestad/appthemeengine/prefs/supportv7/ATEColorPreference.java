// Stand-in for app-theme-engine's ATEColorPreference: a preference showing a colour swatch.
package com.afollestad.appthemeengine.prefs.supportv7;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

public class ATEColorPreference extends Preference {

    public ATEColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the colour as a round swatch in the icon place. */
    public void a(int color) {
        int size = Math.round(32 * getContext().getResources().getDisplayMetrics().density);
        ShapeDrawable swatch = new ShapeDrawable(new OvalShape());
        swatch.setIntrinsicWidth(size);
        swatch.setIntrinsicHeight(size);
        swatch.getPaint().setColor(color);
        setIcon(swatch);
    }
}
