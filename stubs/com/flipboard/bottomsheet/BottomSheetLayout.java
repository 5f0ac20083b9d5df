// Stand-in for Flipboard's bottomsheet BottomSheetLayout: shows a view in a sheet over the content.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The first child is the content. A shown sheet slides up from the bottom over a dimmed content
 * and peeks at the peek height; dragging it up expands it, dragging it down, tapping the dimmed
 * area or pressing Back dismisses it. Showing a sheet replaces the one showing.
 */
public class BottomSheetLayout extends FrameLayout {

    private static final long ANIMATION_MS = 200;

    private final View dim;
    private final int touchSlop;
    private View sheet;
    private float peekHeight;
    private boolean expanded;
    private boolean dragging;
    private float downY;
    private float downTranslation;

    private final OnLayoutChangeListener sheetLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // First layout, or the sheet's height changed (e.g. a header was added): re-place it.
            if (!dragging && v == sheet && bottom - top != oldBottom - oldTop) {
                settle();
            }
        }
    };

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dim = new View(context);
        dim.setBackgroundColor(0x99000000);
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                a((Runnable) null);
            }
        });
    }

    /** Shows the view as the sheet. */
    public void a(View sheetView) {
        // Replaces the showing sheet at once, while the library's showWithSheetView first
        // dismisses it and then shows the new one.
        if (sheet != null) {
            sheet.removeOnLayoutChangeListener(sheetLayoutListener);
            sheet.animate().cancel();
            removeView(sheet);
        }
        sheet = sheetView;
        expanded = false;
        dragging = false;
        if (dim.getParent() == null) {
            dim.setAlpha(0f);
            addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        dim.animate().alpha(1f).setDuration(ANIMATION_MS);
        // Clickable so that taps on the sheet's own background do not reach the dimmed area.
        sheetView.setClickable(true);
        sheetView.setTranslationY(getHeight() > 0 ? getHeight() : 10000f);
        sheetView.addOnLayoutChangeListener(sheetLayoutListener);
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void showWithSheetView(View sheetView) {
        a(sheetView);
    }

    /** Whether a sheet is showing. */
    public boolean b() {
        return sheet != null;
    }

    /** Dismisses the sheet, then runs the runnable (if any). */
    public void a(final Runnable runAfterDismiss) {
        if (sheet == null) {
            if (runAfterDismiss != null) {
                runAfterDismiss.run();
            }
            return;
        }
        final View dismissed = sheet;
        sheet = null;
        dragging = false;
        dismissed.removeOnLayoutChangeListener(sheetLayoutListener);
        setFocusableInTouchMode(false);
        dim.animate().alpha(0f).setDuration(ANIMATION_MS);
        dismissed.animate().translationY(dismissed.getHeight()).setDuration(ANIMATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(dismissed);
                        if (sheet == null) {
                            removeView(dim);
                        }
                        if (runAfterDismiss != null) {
                            runAfterDismiss.run();
                        }
                    }
                });
    }

    /** Height of the sheet shown while peeking, in pixels; re-places a sheet that is showing. */
    public void setPeekSheetTranslation(float peekHeight) {
        this.peekHeight = peekHeight;
        if (sheet != null && !expanded) {
            settle();
        }
    }

    private float peekTranslation() {
        float peek = peekHeight > 0 ? peekHeight : getHeight() / 2f;
        return Math.max(0f, sheet.getHeight() - peek);
    }

    private void settle() {
        if (sheet.getHeight() == 0) {
            return;
        }
        sheet.animate().translationY(expanded ? 0f : peekTranslation()).setDuration(ANIMATION_MS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (sheet == null) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downY = event.getY();
                downTranslation = sheet.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                boolean onSheet = downY >= sheet.getTop() + downTranslation;
                if (!dragging && onSheet && Math.abs(dy) > touchSlop) {
                    // Up drags expand a peeking sheet; down drags move the sheet once its list is at the top.
                    dragging = dy < 0 ? !expanded && peekTranslation() > 0 : !sheet.canScrollVertically(-1);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sheet == null || !dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float translation = downTranslation + event.getY() - downY;
                sheet.setTranslationY(Math.max(0f, Math.min(sheet.getHeight(), translation)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float position = sheet.getTranslationY();
                if (position > peekTranslation() + touchSlop) {
                    a((Runnable) null);
                } else {
                    expanded = position < downTranslation;
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (sheet != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                a((Runnable) null);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
