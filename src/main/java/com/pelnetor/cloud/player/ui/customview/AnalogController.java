/*
 * Draws a track arc, a progress arc, a round knob with an indicator dot and a label below it, all
 * sized in onDraw from the padded bounds. onDraw also stores the knob centre, which updateOnTouch
 * uses to turn a touch position into an angle and then into a progress step. Code and touch both
 * go through setProgress, which clamps the value. Only touch changes reach the listener, and only
 * when the step actually changes.
 */
package com.pelnetor.cloud.player.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rotary knob with a label under it. The knob turns through 270 degrees, from bottom left (0)
 * clockwise to bottom right (19); the arc up to the indicator shows the progress. Dragging around
 * the knob sets the progress.
 */
public class AnalogController extends View {

    /**
     * Told of the progress changes made by touch; setProgress does not call it.
     */
    public interface OnProgressChangedListener {
        void onAnalogProgressChanged(AnalogController analogController, int progress);
    }

    /**
     * Highest step; the 270-degree sweep is split into 19 equal parts of about 14.2 degrees each.
     */
    private static final int MAX_PROGRESS = 19;
    /** Canvas angle of progress 0: 0 degrees is at 3 o'clock, angles grow clockwise. */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /** The arc from 0 up to the progress. */
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The dot on the knob that points at the progress. */
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;

    private String label = "";
    private int progress;
    private OnProgressChangedListener listener;

    /**
     * Set in onDraw and read by updateOnTouch; before the first draw they are 0.
     */
    private float centerX, centerY;

    public AnalogController(Context context) {
        this(context, null);
    }

    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0x42808080);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF4081);
        indicatorPaint.setColor(0xFFFF4081);
        knobPaint.setColor(0xFF424242);
        labelPaint.setColor(0xFF808080);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the label follow the user's font size setting, unlike the density
        // used for the stroke.
        labelPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabel(String label) {
        this.label = label != null ? label : "";
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Kept within 0..19.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Space kept under the knob for the label, one and a half text sizes high.
        float labelHeight = labelPaint.getTextSize() * 1.5f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - labelHeight;
        // Subtracting the stroke width keeps the stroked arc inside the area. A view too small for
        // that draws nothing, and centerX and centerY then keep their previous values.
        float radius = Math.min(width, height) / 2f - strokeWidth;
        if (radius <= 0) {
            return;
        }
        centerX = getPaddingLeft() + width / 2f;
        centerY = getPaddingTop() + height / 2f;

        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Float maths: progress 10 gives 270 * 10 / 19 ≈ 142.1 degrees, so the arc ends at 277.1,
        // just past 12 o'clock; progress 0 skips the second arc.
        float sweep = SWEEP_ANGLE * progress / MAX_PROGRESS;
        if (sweep > 0) {
            canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        }

        float knobRadius = radius * 0.7f;
        canvas.drawCircle(centerX, centerY, knobRadius, knobPaint);
        // The indicator sits at the angle where the progress arc ends, at 70% of the knob radius
        // from the centre.
        double angle = Math.toRadians(START_ANGLE + sweep);
        float indicatorDistance = knobRadius * 0.7f;
        canvas.drawCircle(centerX + (float) (indicatorDistance * Math.cos(angle)),
                centerY + (float) (indicatorDistance * Math.sin(angle)),
                knobRadius * 0.12f, indicatorPaint);

        canvas.drawText(label, centerX, centerY + radius + strokeWidth + labelPaint.getTextSize() * 1.2f,
                labelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a drag that starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // ACTION_DOWN falls through to here, so a single tap moves the knob to the touched
                // angle.
                updateOnTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The angle of the touch around the knob's centre gives the progress; in the gap at the bottom
     * it goes to the nearer end.
     */
    private void updateOnTouch(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        // Gives the angle past the start, normalised into 0..360; Java's % can return a negative
        // value, hence the + 360 before the second %. A touch straight above the centre: atan2
        // gives -90, -225 becomes 135, and round(135 / 270 * 19) = round(9.5) = 10.
        float fromStart = ((angle - START_ANGLE) % 360 + 360) % 360;
        if (fromStart > SWEEP_ANGLE) {
            // The gap runs from 270 to 360 past the start, and past its middle (315) a touch is
            // nearer progress 0. A touch straight below the centre gives exactly 315, so it goes
            // to 19.
            fromStart = fromStart > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        int newProgress = Math.round(fromStart / SWEEP_ANGLE * MAX_PROGRESS);
        if (newProgress != progress) {
            setProgress(newProgress);
            if (listener != null) {
                listener.onAnalogProgressChanged(this, progress);
            }
        }
    }
}
