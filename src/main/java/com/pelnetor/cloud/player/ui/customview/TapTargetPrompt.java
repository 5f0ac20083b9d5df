package com.pelnetor.cloud.player.ui.customview;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * A one-time hint that circles a view, shown through the served MaterialTapTargetPrompt. Options
 * left unset keep that library's defaults.
 */
public final class TapTargetPrompt {

    private final MaterialTapTargetPrompt prompt;

    private TapTargetPrompt(MaterialTapTargetPrompt prompt) {
        this.prompt = prompt;
    }

    /**
     * Removes the prompt with its finishing animation.
     */
    public void finish() {
        prompt.finish();
    }

    public interface PromptStateChangeListener {
        /**
         * clicked is true when the target was tapped, false when the prompt was dismissed outside
         * it.
         */
        void onPromptDismissed(boolean clicked);
    }

    public static final class Builder {
        public Interpolator animationInterpolator;
        /**
         * These flags are public fields and can be set directly. applyDefaults resets the three of
         * them together.
         */
        public boolean autoDismiss = true;
        public boolean autoFinish = true;
        public boolean captureTouchOutside;
        /** Colours left at 0 keep the library's own. */
        public int backgroundColor;
        public int primaryTextColor;
        public int secondaryTextColor;
        public int focalColor;
        /**
         * Used only when an icon is set and applyIconTint was called.
         */
        public int iconColor = Color.WHITE;
        /** In pixels; 0 keeps the library's default size. */
        public int focalRadius;
        /** Alpha 0-255 of the outer circle; -1 keeps the background colour's own alpha. */
        public int outerCircleAlpha = -1;
        public PromptStateChangeListener stateChangeListener;

        private final Activity activity;
        private int primaryText;
        private int secondaryText;
        private View target;
        private int icon;
        private boolean iconTint;
        /**
         * SRC_IN colours the icon's opaque pixels with iconColor and keeps its shape.
         */
        private PorterDuff.Mode iconTintMode = PorterDuff.Mode.SRC_IN;
        private boolean centered;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPrimaryText(int textRes) {
            primaryText = textRes;
            return this;
        }

        public Builder setSecondaryText(int textRes) {
            secondaryText = textRes;
            return this;
        }

        /**
         * The usual look: dismissed by a tap anywhere, finished by a tap on the target, touches
         * outside go through.
         */
        public Builder applyDefaults() {
            autoDismiss = true;
            autoFinish = true;
            captureTouchOutside = false;
            return this;
        }

        /**
         * Centres the texts under the target.
         */
        public Builder withCenteredLayout() {
            centered = true;
            return this;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        /**
         * Drawn in the focal circle instead of the target itself.
         */
        public Builder setIcon(int drawableRes) {
            icon = drawableRes;
            return this;
        }

        /**
         * Tints the icon with iconColor.
         */
        public Builder applyIconTint() {
            iconTint = true;
            return this;
        }

        public Builder setIconTintMode(PorterDuff.Mode mode) {
            iconTintMode = mode;
            return this;
        }

        /**
         * Returns null when there is no target to point at, since nothing can be shown then.
         */
        public TapTargetPrompt show() {
            if (target == null) {
                // Callers must handle null here and also when the library returns no prompt.
                return null;
            }
            MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(activity)
                    .setTarget(target)
                    .setAutoDismiss(autoDismiss)
                    .setAutoFinish(autoFinish)
                    .setCaptureTouchEventOutsidePrompt(captureTouchOutside);
            // A resource id of 0 means unset, so the library's text is kept.
            if (primaryText != 0) builder.setPrimaryText(primaryText);
            if (secondaryText != 0) builder.setSecondaryText(secondaryText);
            if (animationInterpolator != null) builder.setAnimationInterpolator(animationInterpolator);
            if (backgroundColor != 0) {
                // outerCircleAlpha replaces only the alpha of backgroundColor: 0xFF202020 with
                // alpha 128 becomes 0x80202020. A background of 0 cannot be requested, since 0
                // means unset.
                int color = outerCircleAlpha < 0 ? backgroundColor
                        : Color.argb(outerCircleAlpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
                builder.setBackgroundColour(color);
            }
            if (primaryTextColor != 0) builder.setPrimaryTextColour(primaryTextColor);
            if (secondaryTextColor != 0) builder.setSecondaryTextColour(secondaryTextColor);
            if (focalColor != 0) builder.setFocalColour(focalColor);
            // Only a positive radius is passed on, so 0 or a negative value keeps the library's
            // size.
            if (focalRadius > 0) builder.setFocalRadius((float) focalRadius);
            if (centered) builder.setTextGravity(Gravity.CENTER_HORIZONTAL);
            if (icon != 0) {
                builder.setIcon(icon);
                // The tint applies only together with an icon; applyIconTint alone has no effect.
                if (iconTint) {
                    builder.setIconDrawableTintList(ColorStateList.valueOf(iconColor));
                    builder.setIconDrawableTintMode(iconTintMode);
                }
            }
            if (stateChangeListener != null) {
                // The listener is copied here, so reassigning the builder field afterwards does
                // not change this prompt.
                final PromptStateChangeListener listener = stateChangeListener;
                builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Only these two states are reported; every other state change is ignored.
                        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED) {
                            listener.onPromptDismissed(true);
                        } else if (state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                            listener.onPromptDismissed(false);
                        }
                    }
                });
            }
            MaterialTapTargetPrompt prompt = builder.show();
            // A null prompt from the library is passed on as null rather than wrapped.
            return prompt == null ? null : new TapTargetPrompt(prompt);
        }
    }
}
