/*
 * Static color helpers for the player UI. They blend two colors, apply a fixed scrim alpha, choose
 * text and navigation bar colors, and test whether a color is light. They also pick a
 * representative color from a Palette. All colors are packed ARGB ints.
 */
package com.pelnetor.cloud.player.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.pelnetor.melocloud.free.R;

public final class ColorUtils {


    /**
     * Blends the whole packed int as one number rather than channel by channel; p of 0 gives
     * startColor and p of 1 gives endColor, e.g. 0.5 between 0 and 200 gives 100.
     */
    public static int interpolateColor(int startColor, int endColor, float p) {
        return Math.round(startColor + p * (endColor - startColor));
    }

    public static int withScrimAlpha(int color) {
        // The clamp leaves 137 unchanged, so the alpha byte is always 137; shifting it left 24
        // bits places it above the kept RGB bytes.
        return (Math.min(255, Math.max(0, 137)) << 24) + (color & 0x00ffffff);  // scrim uses a 54% alpha
    }

    /**
     * Black text on a light background, white text otherwise.
     */
    public static int getThemeTextColor(Context context, boolean isLightBackground){
        if(isLightBackground) return ContextCompat.getColor(context, R.color.black);
        return ContextCompat.getColor(context, R.color.white);
    }

    public static void setNavigationBarColor2(Activity activity, int color) {
        // setNavigationBarColor exists only from API 21, so on older devices the call is skipped
        // and the bar keeps its color.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    public static boolean isLightColor(int color) {
        // Weighted luma: pure yellow (255, 255, 0) gives about 225.9, above 170, so it counts as
        // light; pure red gives about 76.2, so it counts as dark.
        return Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f > 170;
    }

    /**
     * Returns the RGB of the first swatch present, in the order vibrant, muted, dark vibrant, dark
     * muted, light vibrant, light muted; it returns -1 for a null palette or when no swatch
     * exists.
     */
    public static int getPaletteColor(Palette palette) {
        if (palette == null) {
            return -1;
        }
        if (palette.getSwatchForTarget(Target.VIBRANT) != null) {
            return palette.getSwatchForTarget(Target.VIBRANT).getRgb();
        }

        if (palette.getSwatchForTarget(Target.MUTED) != null) {
            return palette.getSwatchForTarget(Target.MUTED).getRgb();
        }

        if (palette.getSwatchForTarget(Target.DARK_VIBRANT) != null) {
            return palette.getSwatchForTarget(Target.DARK_VIBRANT).getRgb();
        }

        if (palette.getSwatchForTarget(Target.DARK_MUTED) != null) {
            return palette.getSwatchForTarget(Target.DARK_MUTED).getRgb();
        }
        if (palette.getSwatchForTarget(Target.LIGHT_VIBRANT) != null) {
            return palette.getSwatchForTarget(Target.LIGHT_VIBRANT).getRgb();
        }
        if (palette.getSwatchForTarget(Target.LIGHT_MUTED) != null) {
            return palette.getSwatchForTarget(Target.LIGHT_MUTED).getRgb();
        }
        return -1;
    }

}
