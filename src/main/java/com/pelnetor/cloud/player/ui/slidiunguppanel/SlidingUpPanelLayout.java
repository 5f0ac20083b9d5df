package com.pelnetor.cloud.player.ui.slidiunguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The served sliding panel (com.sothree.slidinguppanel) with an anti-drag view: touches that land
 * on it go to its children only and never drag the panel.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    private View antiDragView;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null clears it, so every touch may drag the panel again.
     */
    public void setAntiDragView(View antiDragView) {
        this.antiDragView = antiDragView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every event, so a view set in the middle of a gesture stops the drag at once
        setTouchEnabled(!isOnAntiDragView(ev));
        // The touch flag is already set for this event when the panel handles it.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnAntiDragView(MotionEvent ev) {
        // An unset or hidden view blocks nothing, so the panel may be dragged.
        if (antiDragView == null || !antiDragView.isShown()) {
            return false;
        }
        int[] location = new int[2];
        // Both the view position and the raw event point are in screen coordinates, so parent
        // offsets and scrolling do not matter.
        antiDragView.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        // The left and top edges are inside and the right and bottom edges outside. A view 100 px
        // wide at x 0 covers x 0 to 99.
        return x >= location[0] && x < location[0] + antiDragView.getWidth()
                && y >= location[1] && y < location[1] + antiDragView.getHeight();
    }
}
