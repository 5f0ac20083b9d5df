package com.pelnetor.cloud.player.ui.customview;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on one click and drops the clicks that follow within
 * MIN_CLICK_INTERVAL, so a double tap triggers the action only once.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600L;

    private long lastClickTime;

    public abstract void onSingleClick();

    @Override
    public final void onClick(View v) {
        // Elapsed time since boot, so changes to the wall clock do not affect the window.
        long now = SystemClock.elapsedRealtime();
        // The first click always passes: lastClickTime starts at 0.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        // Only clicks that pass restart the window. Taps at 0, 500 and 1000 ms run the action at 0
        // and 1000.
        lastClickTime = now;
        onSingleClick();
    }
}
