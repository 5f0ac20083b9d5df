/*
 * Edit text that shows a clear icon in its right compound-drawable slot only while it holds text.
 * Each constructor loads the icon and then calls initClearIcon, which sizes the icon, sets its
 * first visibility and installs the touch listener. updateClearIcon works out the visibility again
 * from the current text.
 */
package com.pelnetor.cloud.player.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelnetor.melocloud.free.R;

public class ClearableEditText extends EditText {

    Drawable clearIcon;
    public ClearableEditText self;
    public ClearableEditText(Context context) {
        super(context);
        // The icon has to be loaded before initClearIcon, which reads its intrinsic size and would
        // fail on a null field.
        clearIcon = getResources().getDrawable(R.drawable.ic_clear_grey);
        initClearIcon();
        self = this;
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = getResources().getDrawable(R.drawable.ic_clear_grey);
        initClearIcon();
        self = this;
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.ic_clear_grey);
        initClearIcon();
        self = this;
    }

    private void initClearIcon() {
        // setCompoundDrawables draws with the drawable's own bounds, so the intrinsic size is set
        // here, or the icon would take up no area.
        clearIcon.setBounds(
                0,
                0,
                clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());

        updateClearIcon();

        this.setOnTouchListener(new ClearIconTouchListener(this));
    }

    /**
     * show or hide the clear icon as the text is empty or not
     */
    public final void updateClearIcon() {
        // The compound-drawable slots are ordered left, top, right, bottom, and only index 2 is
        // swapped, so any other compound drawables are kept.
        if (TextUtils.isEmpty(getText().toString())) {
            this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        } else
            this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
    }
}
