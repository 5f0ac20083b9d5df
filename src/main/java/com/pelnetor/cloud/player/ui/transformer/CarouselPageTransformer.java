package com.pelnetor.cloud.player.ui.transformer;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Carousel look for the cover pager: the centred page is full size and raised, its neighbours
 * shrink and fade as they move to the sides.
 */
public class CarouselPageTransformer implements ViewPager.PageTransformer {

    /**
     * Floor for neighbours one page width or more away: they keep 80% of their size and half their
     * opacity.
     */
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    /**
     * Elevation of the centred page, in pixels.
     */
    private final float maxElevation;

    public CarouselPageTransformer(Context context) {
        // 8dp in pixels, so 16 on a screen of density 2.
        maxElevation = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(View page, float position) {
        // The pager's side padding shows part of each neighbour, so the offset is measured from
        // the padded left edge.
        ViewPager pager = (ViewPager) page.getParent();
        int pageWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        // The width is 0 before the first layout. The pager's own position is then kept, which
        // also avoids dividing by zero.
        if (pageWidth > 0) {
            position = (float) (page.getLeft() - pager.getScrollX() - pager.getPaddingLeft()) / pageWidth;
        }
        // Clamped at 1, so pages further out look like the nearest neighbours. At position -0.5
        // the page gets scale 0.9, alpha 0.75 and half the elevation.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        ViewCompat.setElevation(page, maxElevation * (1f - distance));
    }
}
