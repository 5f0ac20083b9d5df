/*
 * View helpers: a hit test against a view's translated bounds, and a checked/unchecked icon tint
 * for an a_2 view.
 */
package com.pelnetor.cloud.player.ui2;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.afollestad.appthemeengine.e_2;
import com.flipboard.bottomsheet.commons.a_2;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static boolean isPointInView(View view, int x, int y) {
        // Adding 0.5f before the int cast rounds a nonnegative translation to the nearest pixel,
        // so 2.6f becomes 3; the bounds are in the parent's coordinates, and every edge counts as
        // inside.
        int translationX = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        int translationY = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        int leftPos = translationX + view.getLeft();
        int rightPos = translationX + view.getRight();
        int topPos = translationY + view.getTop();
        int bottomPos = translationY + view.getBottom();
        return x >= leftPos && x <= rightPos && y >= topPos && y <= bottomPos;
    }

    public static void tintNavigationIcons(a_2 view) {
        // Unchecked items take the color from e_2.k and checked items the color from e_2.j,
        // matched by position in the two arrays.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
        int[] colors = new int[]{
                e_2.k(view.getContext()),
                e_2.j(view.getContext())
        };
        ColorStateList iconList = new ColorStateList(states, colors);
        view.setItemIconTintList(iconList);
    }
}
