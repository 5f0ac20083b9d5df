package com.pelnetor.cloud.player.ui.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Play/pause icon that morphs between the play triangle and the two pause bars. It starts as the
 * play triangle; each animator it creates morphs it to the other shape.
 */
public class PlayPauseDrawable extends Drawable {

    /**
     * True while the drawable shows (or is morphing to) the play triangle, i.e. while paused.
     */
    public boolean isPlay = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path leftPath = new Path();
    private final Path rightPath = new Path();
    /**
     * 0 draws the play triangle, 1 the pause bars.
     */
    private float progress = 0f;
    private final int intrinsicSize;

    public PlayPauseDrawable(Context context) {
        this(context, Color.WHITE);
    }

    public PlayPauseDrawable(Context context, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        intrinsicSize = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * True while the drawable shows (or is morphing to) the pause bars.
     */
    public boolean isPlaying() {
        return !isPlay;
    }

    /**
     * Same as {@link #createAnimator()}.
     */
    public Animator getAnimator() {
        return createAnimator();
    }

    /**
     * An animator from the current shape to the other one. The state flips at once, so a second
     * call while it runs morphs back.
     */
    public Animator createAnimator() {
        float target = isPlay ? 1f : 0f;
        isPlay = !isPlay;
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        return animator;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height()) * 0.5f;
        float left = bounds.exactCenterX() - size / 2f;
        float top = bounds.exactCenterY() - size / 2f;

        // Pause: two bars of width 1/3 with a 1/3 gap. Play: the same two quads squeezed into the
        // halves of a triangle pointing right.
        float barWidth = lerp(size / 2f, size / 3f, progress);
        float gap = lerp(0f, size / 3f, progress);
        float tipInset = lerp(size / 4f, 0f, progress);

        leftPath.reset();
        leftPath.moveTo(left, top);
        leftPath.lineTo(left + barWidth, top + tipInset);
        leftPath.lineTo(left + barWidth, top + size - tipInset);
        leftPath.lineTo(left, top + size);
        leftPath.close();

        float rightLeft = left + barWidth + gap;
        rightPath.reset();
        rightPath.moveTo(rightLeft, top + tipInset);
        rightPath.lineTo(rightLeft + barWidth, top + 2 * tipInset);
        rightPath.lineTo(rightLeft + barWidth, top + size - 2 * tipInset);
        rightPath.lineTo(rightLeft, top + size - tipInset);
        rightPath.close();

        canvas.drawPath(leftPath, paint);
        canvas.drawPath(rightPath, paint);
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
