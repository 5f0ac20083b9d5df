// Stand-in for app-theme-engine's colour utility: shift, blend, lightness and alpha of colours.
package com.afollestad.appthemeengine;

import android.graphics.Color;

public final class d_2 {

    private d_2() {
    }

    /** Scales the HSV value of the colour by the factor (below 1 darkens); the result is opaque. */
    public static int a(int color, float by) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= by;
        return Color.HSVToColor(hsv);
    }

    /** Linear ARGB blend: ratio 0 gives the first colour, 1 the second. */
    public static int a(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * inverse + Color.red(to) * ratio),
                Math.round(Color.green(from) * inverse + Color.green(to) * ratio),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * ratio));
    }

    /** True when the colour is light enough to need dark content on it. */
    public static boolean a(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return luminance >= 0.5;
    }

    /**
     * Multiplies the alpha by the factor. The alpha is not clamped: callers that pass 100 or 150
     * get the low eight bits of the product (alpha 156 or 106 on an opaque colour), a dimmed shade.
     */
    public static int b(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
