package com.pelnetor.cloud.player.ui.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the player's time line. Values are in milliseconds; while the user drags the thumb,
 * setValue is ignored so the ticks do not pull it back.
 */
public class Slider extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Told the value when a drag starts and when it ends.
     */
    public interface SliderListener {
        void onStartTrackingTouch(int value);

        void onStopTrackingTouch(int value);
    }

    private SliderListener sliderListener;
    private boolean tracking;

    public Slider(Context context) {
        super(context);
        // The slider is its own change listener. Setting another with setOnSeekBarChangeListener
        // would replace it, and tracking would no longer be kept.
        setOnSeekBarChangeListener(this);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public Slider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnSeekBarChangeListener(this);
    }

    public void setSliderListener(SliderListener listener) {
        this.sliderListener = listener;
    }

    public void setMaxValue(int max) {
        setMax(max);
    }

    /**
     * Values sent during a drag are dropped, not stored. The first call after the drag moves the
     * thumb.
     */
    public void setValue(long value) {
        if (!tracking) {
            setProgress((int) value);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before the listener runs, so a setValue made from inside it is already ignored.
        tracking = true;
        if (sliderListener != null) {
            sliderListener.onStartTrackingTouch(getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before the listener runs, so a setValue it makes (for example after seeking)
        // takes effect.
        tracking = false;
        if (sliderListener != null) {
            sliderListener.onStopTrackingTouch(getProgress());
        }
    }
}
