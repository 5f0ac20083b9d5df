// Stand-in for app-theme-engine's entry point: the config editor and applying the theme to screens.
package com.afollestad.appthemeengine;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

public final class a_2 {

    private a_2() {
    }

    /** Editor of the stored theme values. */
    public static e_2 a(Context context) {
        return new e_2(context);
    }

    /** Tints the fragment's refresh spinners and progress bars with the accent colour. */
    public static void a(Fragment fragment) {
        if (fragment.getView() != null) {
            tint(fragment.getView(), e_2.d(fragment.getActivity()));
        }
    }

    private static void tint(View view, int accent) {
        if (view instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) view).setColorSchemeColors(accent);
        } else if (view instanceof ProgressBar) {
            ((ProgressBar) view).setIndeterminateTintList(ColorStateList.valueOf(accent));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tint(group.getChildAt(i), accent);
            }
        }
    }

    /** Colours the status bar (darkened primary, or black when off) and, if on, the navigation bar. */
    public static void b(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        int primary = e_2.a((Context) activity);
        window.setStatusBarColor(e_2.h(activity) ? d_2.a(primary, 0.9f) : Color.BLACK);
        if (e_2.i(activity)) {
            window.setNavigationBarColor(primary);
        }
    }
}
