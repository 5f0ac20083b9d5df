/*
 * Draws a circular seek control and turns touches into a progress value. The measure pass makes
 * the view square, onSizeChanged fits the ring's bounds inside the padding, and onDraw paints the
 * track, the progress arc and the thumb from that shared rectangle and the progress. Touches go
 * through progressAt, which maps a point's angle to 0..max, and then through setProgress, which
 * clamps the value, tells the listener and redraws.
 */
package com.pelnetor.cloud.player.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.appthemeengine.e_2;

/**
 * Circular seek bar: a full ring whose arc from the top, clockwise, shows the progress. Touching
 * or dragging on the ring sets the progress from the angle. The range is 0 to android:max
 * (default 120).
 */
public class SeekArc extends View {

    /**
     * Told of every progress change, by touch or by setProgress.
     */
    public interface SeekArcChangeListener {
        void onProgressChanged(int progress);
    }

    private int max = 120;
    private int progress;
    private SeekArcChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;
    private final float thumbRadius;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        thumbRadius = 10 * density;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
            // A max below 1 from XML becomes 1, so the divisions by max in onDraw and progressAt
            // never see zero.
            max = Math.max(1, a.getInt(0, max));
            a.recycle();
        }

        int accent = e_2.d(context);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x42808080);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accent);
        thumbPaint.setColor(accent);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values clamp to an end; an unchanged value returns early, so a drag within
        // one step calls neither the listener nor invalidate.
        progress = Math.max(0, Math.min(max, progress));
        if (this.progress == progress) return;
        this.progress = progress;
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
        invalidate();
    }

    public void setOnSeekArcChangeListener(SeekArcChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the smaller inner side less thumbRadius, so the thumb stays inside the padding:
        // 200x200 with no padding at density 1 gives radius 90 and arcRect 10,10 to 190,190.
        float radius = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom()) / 2f - thumbRadius;
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas angles start at 3 o'clock and run clockwise, hence -90 for the top: progress 30
        // of 120 gives sweep 90, an arc to 3 o'clock with the thumb at angle 0 on the ring's right
        // edge.
        float sweep = 360f * progress / max;
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        float radius = arcRect.width() / 2f;
        canvas.drawCircle(arcRect.centerX() + (float) (radius * Math.cos(angle)),
                arcRect.centerY() + (float) (radius * Math.sin(angle)), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture; the down event then falls
                // through, so a tap alone sets the progress, from any point in the view.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The progress for a touch point: its clockwise angle from the top, scaled to the range.
     */
    private int progressAt(float x, float y) {
        // The x offset goes first and the upward offset second, so 0 is straight up and angles
        // grow clockwise: a point to the right gives 90, or 30 of 120; one to the left gives -90,
        // shifted to 270.
        double angle = Math.toDegrees(Math.atan2(x - arcRect.centerX(), arcRect.centerY() - y));
        if (angle < 0) angle += 360;
        return (int) Math.round(angle / 360 * max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side asks for 200 dp within its spec and the smaller answer is used for both,
        // keeping the view square.
        int defaultSize = Math.round(200 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }
}
