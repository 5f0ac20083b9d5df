package com.pelnetor.cloud.player.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Builds a tinted copy of a drawable resource: with(context).setIcon(res), set color, build().
 */
public final class IconTinter {

    /**
     * Read only by build(), so set it before calling that.
     */
    public int color;

    private final Context context;
    private Integer icon;
    private Drawable drawable;

    private IconTinter(Context context) {
        this.context = context;
    }

    public static IconTinter with(Context context) {
        return new IconTinter(context);
    }

    public IconTinter setIcon(Integer drawableRes) {
        icon = drawableRes;
        return this;
    }

    /**
     * Tints a mutated copy, so other users of the same resource keep their colour.
     */
    public IconTinter build() {
        // icon must be set first: a null Integer fails when unboxed to the int resource id.
        // mutate() comes before wrap, so the tint stays on this copy.
        drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, icon).mutate());
        DrawableCompat.setTint(drawable, color);
        return this;
    }

    /**
     * Null until build() has run.
     */
    public Drawable getDrawable() {
        return drawable;
    }
}
