// Stand-in for claucookie's mini equalizer view: three bars that bounce while playing.
package es.claucookie.miniequalizerlibrary;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class EqualizerView extends LinearLayout {

    private static final float REST_SCALE = 0.3f;
    private static final float[][] STEPS = {
            {0.2f, 0.9f, 0.4f, 1f, 0.3f, 0.7f, 0.2f},
            {0.8f, 0.3f, 1f, 0.5f, 0.9f, 0.2f, 0.8f},
            {0.5f, 1f, 0.2f, 0.7f, 0.4f, 0.9f, 0.5f}};
    private static final long[] DURATIONS = {2300, 1900, 2600};

    private final View[] bars = new View[STEPS.length];
    private final ObjectAnimator[] animators = new ObjectAnimator[STEPS.length];

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        TypedArray colors = context.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorAccent});
        int color = colors.getColor(0, 0xFFFF4081);
        colors.recycle();
        int gap = Math.round(getResources().getDisplayMetrics().density);
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new View(context);
            bars[i].setBackgroundColor(color);
            bars[i].setScaleY(REST_SCALE);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.leftMargin = gap;
            params.rightMargin = gap;
            addView(bars[i], params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (View bar : bars) {
            bar.setPivotY(h);
        }
    }

    /** Starts the bars bouncing. */
    public void animateBars() {
        for (int i = 0; i < bars.length; i++) {
            if (animators[i] == null) {
                animators[i] = ObjectAnimator.ofFloat(bars[i], "scaleY", STEPS[i]);
                animators[i].setDuration(DURATIONS[i]);
                animators[i].setRepeatCount(ValueAnimator.INFINITE);
            }
            if (!animators[i].isStarted()) {
                animators[i].start();
            }
        }
    }

    /** Stops the bars at rest height. */
    public void stopBars() {
        for (int i = 0; i < bars.length; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
            }
            bars[i].setScaleY(REST_SCALE);
        }
    }

    /** Same as animateBars. */
    public void a() {
        animateBars();
    }

    /** Same as stopBars. */
    public void b() {
        stopBars();
    }
}
