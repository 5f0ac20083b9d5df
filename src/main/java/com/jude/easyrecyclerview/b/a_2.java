/*
 * Adds a divider of thickness c below each item in vertical lists, or to its right otherwise, and
 * paints it with a dark gray ColorDrawable. getItemOffsets reserves the space and onDrawOver
 * paints into it. Both read the orientation from the layout manager and the positions from the
 * adapter, so they must agree on which positions get a divider. For a d_2 adapter, c() and d()
 * (and f() when drawing) give the leading and trailing counts that are skipped unless f is true;
 * for any other adapter those counts stay zero.
 */
package com.jude.easyrecyclerview.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.a.d_2;

public final class a_2 extends RecyclerView.ItemDecoration {
    // draw the divider after the last data item
    public boolean a = true;
    // divider thickness
    private int c;
    // padding before the divider along its length
    private int d;
    // padding after the divider along its length
    private int e;
    // also draw dividers for header and footer views
    private boolean f = false;
    private ColorDrawable b = new ColorDrawable(Color.DKGRAY);

    /**
     * Only the leading padding comes from the caller; e is set to 0, so the divider runs to the
     * parent's far padding edge.
     */
    public a_2(int dividerSize, int padding) {
        this.c = dividerSize;
        this.d = padding;
        this.e = 0;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        int headerViewsCount = 0, footerViewsCount = 0;
        if (parent.getAdapter() instanceof d_2) {
            headerViewsCount = ((d_2) parent.getAdapter()).c();
            footerViewsCount = ((d_2) parent.getAdapter()).d();
        }
        // Stays 0, the HORIZONTAL constant, when the layout manager is none of the three types, so
        // such lists get right-side offsets.
        int orientation = 0;
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof StaggeredGridLayoutManager){
            orientation = ((StaggeredGridLayoutManager) mLayoutManager).getOrientation();
        } else if (mLayoutManager instanceof GridLayoutManager){
            orientation = ((GridLayoutManager) mLayoutManager).getOrientation();
        } else if (mLayoutManager instanceof LinearLayoutManager){
            orientation = ((LinearLayoutManager) mLayoutManager).getOrientation();
        }
        // Example: with headerViewsCount 1, footerViewsCount 2 and 10 adapter items, positions 1
        // through 7 get an offset; positions 0, 8 and 9 get one only when f is true.
        if (((position >= headerViewsCount) && (position < parent.getAdapter().getItemCount() - footerViewsCount)) || f) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.bottom = c;
            } else {
                outRect.right = c;
            }
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent,
                           RecyclerView.State state) {
        int headerViewsCount = 0, footerViewsCount = 0, totalItemCount = 0;
        if (parent.getAdapter() instanceof d_2) {
            headerViewsCount = ((d_2) parent.getAdapter()).c();
            footerViewsCount = ((d_2) parent.getAdapter()).d();
            totalItemCount = ((d_2) parent.getAdapter()).f();
        } else {
            totalItemCount = parent.getAdapter().getItemCount();
        }
        // Example: if c() gives 1 and f() gives 7, totalItemCount becomes 8, so position 7 is
        // treated as the last data position.
        totalItemCount += headerViewsCount;
        int orientation = 0;
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof StaggeredGridLayoutManager){
            orientation = ((StaggeredGridLayoutManager) mLayoutManager).getOrientation();
        } else if (mLayoutManager instanceof GridLayoutManager){
            orientation = ((GridLayoutManager) mLayoutManager).getOrientation();
        } else if (mLayoutManager instanceof LinearLayoutManager){
            orientation = ((LinearLayoutManager) mLayoutManager).getOrientation();
        }
        // The cross-axis bounds are fixed once per pass from the parent's padding; only the
        // along-axis bounds change per child below.
        int left = 0, right = 0, top = 0, bottom = 0;
        if(orientation==LinearLayoutManager.VERTICAL){
            left = parent.getPaddingLeft() + d;
            right = parent.getWidth() - parent.getPaddingRight() - e;
        }else{
            top = parent.getPaddingTop() + d;
            bottom = parent.getHeight() - parent.getPaddingBottom() - e;

        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            // Because && binds tighter than ||, this reads: the last position when a is true, or
            // any position from headerViewsCount up to totalItemCount - 2, or a position outside
            // that range only when f is true. With the numbers above, 1 to 6 always get a divider,
            // 7 only when a is true, and 0 or 8 and beyond only when f is true.
            if (a && position == totalItemCount - 1 || (position >= headerViewsCount && position < totalItemCount - 1) || (position < headerViewsCount || position >= totalItemCount) && f) {
                if(orientation==LinearLayoutManager.VERTICAL){
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    // Starts the divider just past the child's bottom margin, so it fills the
                    // bottom offset reserved in getItemOffsets.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + c;
                    b.setBounds(left, top, right, bottom);
                    b.draw(canvas);
                }else{
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    // Mirrors the vertical case, starting the divider just past the right margin.
                    left = child.getRight() + params.rightMargin;
                    right = left + c;
                    b.setBounds(left, top, right, bottom);
                    b.draw(canvas);

                }
            }
        }
    }
}
