package com.pelnetor.cloud.player.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the items of a list or grid: a full gap between neighbours and at the list's
 * start and end; grids get half a gap around each cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacingPx) {
        this.spacing = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        if (layoutManager instanceof GridLayoutManager || !(layoutManager instanceof LinearLayoutManager)) {
            int half = spacing / 2;
            outRect.set(half, half, half, half);
            return;
        }
        boolean first = position == 0;
        if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.set(first ? spacing : 0, 0, spacing, 0);
        } else {
            outRect.set(0, first ? spacing : 0, 0, spacing);
        }
    }
}
