// Stand-in for GlidePalette's BitmapPalette: computes a Palette from a bitmap for the callbacks.
package com.github.a.a;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** Receives the palette of the loaded image. */
    public interface a_3 {
        void a(Palette palette);
    }

    private static final LruCache<String, Palette> CACHE = new LruCache<>(40);

    final List<a_3> callbacks = new ArrayList<>();
    String key;

    /**
     * Computes the palette (once per key) and hands it to the callbacks. It runs at once, on the
     * caller's thread: Palette scales the bitmap down first, and the bitmap may go back to Glide's
     * pool as soon as its target is cleared.
     */
    void generate(Bitmap bitmap) {
        Palette palette = key != null ? CACHE.get(key) : null;
        if (palette == null) {
            // This runs synchronously, while GlidePalette generates the palette asynchronously.
            palette = Palette.from(bitmap).generate();
            if (key != null) {
                CACHE.put(key, palette);
            }
        }
        for (a_3 callback : callbacks) {
            callback.a(palette);
        }
    }
}
