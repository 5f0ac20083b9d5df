/*
 * Resolves typefaces by name. Names starting with "asset:" load the font at the path after the
 * prefix from assets and cache it per full name in a static map; other names, null included, go to
 * Typeface.create with the style.
 */
package com.pelnetor.cloud.player.ui2;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceCache {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    private TypefaceCache() {

    }

    public static Typeface loadTypeface(Context context, String typeface, int style) {
        if (typeface != null && typeface.startsWith("asset:")) {
            try {
                synchronized (typefaceCache) {
                    if (!typefaceCache.containsKey(typeface)) {
                        Typeface t = Typeface.createFromAsset(context.getAssets(), typeface.substring("asset:".length()));
                        typefaceCache.put(typeface, t);
                        return t;
                    }
                    return typefaceCache.get(typeface);
                }
            } catch (Exception e) {
                // A failed load returns the default typeface and caches nothing, so later calls
                // try again; style is never applied to asset fonts.
                return Typeface.DEFAULT;
            }
        } else {
            return Typeface.create(typeface, style);
        }
    }
}
