// Stand-in for GlidePalette: a Glide request listener that hands the loaded image's palette to callbacks.
package com.github.a.a;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@SuppressWarnings("rawtypes")
public class b_2 extends a_2 implements RequestListener {

    private RequestListener chained;

    private b_2(String url) {
        key = url;
    }

    /** A palette request for the image at the URL (the URL keys the palette cache). */
    public static b_2 a(String url) {
        return new b_2(url);
    }

    /**
     * Palette profile step; its argument was folded away. The callbacks get the whole Palette and
     * pick their own swatch, so nothing is kept.
     */
    public b_2 b() {
        return this;
    }

    /** A listener called before this one. */
    public b_2 a(RequestListener listener) {
        chained = listener;
        return this;
    }

    /** Adds a callback for the palette. */
    public b_2 b(a_2.a_3 callback) {
        callbacks.add(callback);
        return this;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return chained != null && chained.onException(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        boolean handled = chained != null
                && chained.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
        Bitmap bitmap = null;
        if (resource instanceof Bitmap) {
            bitmap = (Bitmap) resource;
        } else if (resource instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) resource).getBitmap();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            generate(bitmap);
        }
        return handled;
    }
}
