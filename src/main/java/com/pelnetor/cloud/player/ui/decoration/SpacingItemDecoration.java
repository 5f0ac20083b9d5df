package com.pelnetor.cloud.player.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the items of a horizontal list: a full gap between neighbours and at the
 * list's start and end.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacingPx) {
        this.spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every item gets a right gap and only position 0 also gets a left one. With a spacing of
        // 8 this gives 8 | A | 8 B | 8 C | 8. A view with no adapter position (-1) gets no left
        // gap.
        outRect.set(position == 0 ? spacing : 0, 0, spacing, 0);
    }
}
