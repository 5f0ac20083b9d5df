package com.pelnetor.cloud.player.ui.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Play/pause control with no art: one solid shape with the action's word on it, "Play" on green
 * while paused and "Pause" on orange while playing, the word in the colour given. It starts as
 * "Play"; each animator it creates turns it to the other state.
 */
public class PlayPauseDrawable extends Drawable {

    /**
     * True while the drawable shows (or is turning to) "Play", i.e. while paused.
     */
    public boolean isPlay = true;

    /**
     * The two fill colours are fixed; the colour passed to the constructor only sets the word.
     */
    private static final int PLAY_COLOR = 0xFF2E7D32;
    private static final int PAUSE_COLOR = 0xFFE65100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();
    /**
     * Kept here and applied to both paints on each draw, because setColor on a paint also
     * overwrites its alpha.
     */
    private int alpha = 255;
    /**
     * 0 draws "Play", 1 "Pause"; the state flips half way.
     */
    private float progress = 0f;
    private final int intrinsicSize;

    public PlayPauseDrawable(Context context) {
        this(context, Color.WHITE);
    }

    public PlayPauseDrawable(Context context, int color) {
        paint.setStyle(Paint.Style.FILL);
        textPaint.setColor(color);
        textPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 24 dp in pixels, rounded, and used for both sides. At density 2.625 this is 63 px.
        intrinsicSize = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * True while the drawable shows (or is turning to) "Pause".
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
     * An animator from the current state to the other one. The state flips at once, so a second
     * call while it runs turns it back.
     */
    public Animator createAnimator() {
        // The target is read before isPlay flips. The run starts at the current progress, so a
        // reversal mid-run goes back from where it is instead of jumping.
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
        boolean pause = progress >= 0.5f;
        String word = pause ? "Pause" : "Play";
        shape.set(bounds);
        float corner = Math.min(bounds.width(), bounds.height()) * 0.2f;
        paint.setColor(pause ? PAUSE_COLOR : PLAY_COLOR);
        // This must follow setColor, because setColor would reset the alpha to the colour's own.
        paint.setAlpha(alpha);
        canvas.drawRoundRect(shape, corner, corner, paint);

        // The longer word fills 84 % of the width, so both words have one size
        textPaint.setTextSize(100f);
        // The size is measured at 100 and scaled, since text width grows linearly with size. For
        // example, if "Pause" is 250 px at size 100 in a 200 px wide shape, the size is
        // 100*200*0.84/250 = 67.2, capped at half the height.
        float size = Math.min(100f * bounds.width() * 0.84f / textPaint.measureText("Pause"), bounds.height() * 0.5f);
        textPaint.setTextSize(size);
        textPaint.setAlpha(alpha);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so this puts the middle of the glyph box at the centre. With ascent
        // -70 and descent 20, the baseline sits 25 px below the centre.
        canvas.drawText(word, bounds.exactCenterX(), bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f, textPaint);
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
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the corners are rounded and alpha may be below 255.
        return PixelFormat.TRANSLUCENT;
    }
}
