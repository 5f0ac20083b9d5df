package com.pelnetor.cloud.player.ui.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.Glide;
import com.pelnetor.melocloud.free.R;

/**
 * Round cover of the playing track that turns like a record while the music plays.
 */
public class MusicPlayerView extends AppCompatImageView {

    /**
     * One full turn takes this long.
     */
    private static final long ROTATION_DURATION = 20000L;

    private final Path clipPath = new Path();
    private ObjectAnimator rotationAnimator;
    private String coverUrl;

    public MusicPlayerView(Context context) {
        super(context);
        init();
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        // Clipping to a path needs the software layer below API 18.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The placeholder shows until a cover is set.
        setImageResource(R.drawable.img_artwork_place_holder_album_song_dark_theme);
    }

    /**
     * Loads the cover; the same url twice loads it once. A missing or failing url shows the
     * placeholder.
     */
    public void setCoverURL(String url) {
        // A repeated url, null included, is skipped so rebinding does not restart the load.
        // coverUrl is stored before the load, so repeating a failed url does not retry it.
        if (TextUtils.equals(url, coverUrl)) return;
        coverUrl = url;
        // dontAnimate shows the loaded image without a crossfade from the placeholder.
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .dontAnimate()
                .into(this);
    }

    /**
     * Turns on from the current angle; does nothing while already turning.
     */
    public void startRotation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) return;
        // Starting from the current angle mod 360 resumes where stopRotation left the cover
        // instead of jumping back to 0.
        float start = getRotation() % 360f;
        rotationAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, start, start + 360f);
        rotationAnimator.setDuration(ROTATION_DURATION);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    /**
     * Stops at the current angle.
     */
    public void stopRotation() {
        if (rotationAnimator != null) {
            // cancel leaves rotation at its last value. Dropping the animator makes the next
            // startRotation build a new one.
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is stopped when the view leaves the window.
        stopRotation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The circle uses the smaller side and is centred, so a non-square view still shows a
        // round cover.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // The clip is set before super draws the image. restoreToCount removes it for anything
        // drawn afterwards.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
