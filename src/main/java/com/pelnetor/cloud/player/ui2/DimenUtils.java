package com.pelnetor.cloud.player.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;
import com.pelnetor.melocloud.free.R;

/**
 * Screen sizes in pixels, and small text and intent helpers of the screens.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * Rounded to the nearest pixel with the screen density, so 16 gives 32 on an xhdpi screen.
     */
    public static int dpToPx(int dp) {
        // System resources need no Context, so this works from any class.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        // Width in the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceWidth(Activity activity) {
        // Same value as getScreenWidth.
        return getScreenWidth(activity);
    }

    /**
     * Height of the player's playback controls.
     */
    public static int getControlsHeight(Activity activity) {
        // The resource is converted to whole pixels with the activity's density.
        return activity.getResources().getDimensionPixelSize(R.dimen.player_controls_height);
    }

    /**
     * Height of the player's button bar under the controls.
     */
    public static int getButtonBarHeight(Activity activity) {
        return activity.getResources().getDimensionPixelSize(R.dimen.player_button_bar_height);
    }

    /**
     * The system's status bar height, or 0 when the system does not name one.
     */
    public static int getStatusBarHeight(Activity activity) {
        // The framework dimen is looked up by name; getIdentifier gives 0 when there is no such
        // resource.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static String nullToEmpty(String text) {
        // Lets callers append or compare without a null check.
        return text == null ? "" : text;
    }

    /**
     * Trimmed text, "" for null.
     */
    public static CharSequence formatText(String text) {
        return nullToEmpty(text).trim();
    }

    /**
     * The first letter in upper case, so "playlist" shows as "Playlist"; "" for null or empty.
     */
    public static String formatTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // Upper-cases with the device's default locale and leaves the rest unchanged, so "mIX"
        // gives "MIX".
        return title.substring(0, 1).toUpperCase() + title.substring(1);
    }

    /**
     * "v" before the version name, e.g. "v2.3.0"; "" when there is none.
     */
    public static String formatVersion(String versionName) {
        return TextUtils.isEmpty(versionName) ? "" : "v" + versionName;
    }

    /**
     * A SoundCloud artwork URL in its 500x500 size; other URLs come back unchanged and null gives
     * "".
     */
    public static String getLargeImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Every occurrence of the large-size token is replaced, not only the last.
        return url.replace(MTrack.ArtworkSize.LARGE.getValue(), MTrack.ArtworkSize.T500x500.getValue());
    }

    /**
     * A scheme-relative URL ("//host/path") gets https.
     */
    public static String fixUrl(String url) {
        // Unlike the other helpers here, null comes back as null.
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /**
     * Opens the app's page in the store app.
     */
    public static Intent createRateIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed when the context is not an activity, such as the one RateAppCallback holds.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was opened.
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * A short message at the bottom of the screen that shows the view.
     */
    public static void showMessage(TextView anchor, String message) {
        // The Snackbar walks up from the anchor to find a parent layout to show in.
        Snackbar.make(anchor, message, Snackbar.LENGTH_SHORT).show();
    }
}
