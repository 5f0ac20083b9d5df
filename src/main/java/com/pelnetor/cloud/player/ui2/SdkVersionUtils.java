package com.pelnetor.cloud.player.ui2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks of the running Android version and of the app's own version.
 */
public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * From KitKat on the status bar is translucent and the screens draw a spacer under it.
     */
    public static boolean hasTranslucentStatusBar() {
        // KitKat is API 19; earlier versions get no spacer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The version name from the manifest, or "" when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0: only the version name is needed.
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without a version name gives null here, turned into "".
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            // Only happens if the package name can't be found. The checked exception still has to
            // be handled.
            return "";
        }
    }
}
