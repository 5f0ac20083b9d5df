// Stand-in for app-theme-engine's Config: the theme colours and bar flags, kept in SharedPreferences.
package com.afollestad.appthemeengine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

/**
 * Static getters read the stored theme values, falling back to the context's theme attributes.
 * An instance (from {@link a_2#a(Context)}) edits them; edits are kept only once committed.
 */
public final class e_2 {

    private static final String PREFS_NAME = "app_theme_engine";
    private static final String KEY_PRIMARY = "primary_color";
    private static final String KEY_ACCENT = "accent_color";
    private static final String KEY_STATUS_BAR = "colored_status_bar";
    private static final String KEY_NAV_BAR = "colored_navigation_bar";
    private static final String KEY_BASE_THEME = "base_theme";
    // Raised on every commit, so an open activity can tell that the theme changed while it was paused.
    private static final String KEY_VERSION = "values_version";

    private final Context context;
    private final SharedPreferences.Editor editor;

    e_2(Context context) {
        this.context = context;
        this.editor = prefs(context).edit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColor(0, fallback);
        } finally {
            values.recycle();
        }
    }

    static long version(Context context) {
        return prefs(context).getLong(KEY_VERSION, 0);
    }

    /** Primary colour (toolbar, tabs, contextual bar). */
    public static int a(Context context) {
        return prefs(context).getInt(KEY_PRIMARY,
                themeColor(context, android.support.v7.appcompat.R.attr.colorPrimary, 0xFF3F51B5));
    }

    /** Base theme style; until one is chosen, the application's theme from the manifest. */
    public static int b(Context context) {
        return prefs(context).getInt(KEY_BASE_THEME, context.getApplicationInfo().theme);
    }

    /** Accent colour. */
    public static int d(Context context) {
        return prefs(context).getInt(KEY_ACCENT,
                themeColor(context, android.support.v7.appcompat.R.attr.colorAccent, 0xFFFF4081));
    }

    /** Primary text colour of the context's theme. */
    public static int f(Context context) {
        return themeColor(context, android.R.attr.textColorPrimary, 0xDE000000);
    }

    /** Secondary text colour of the context's theme. */
    public static int g(Context context) {
        return themeColor(context, android.R.attr.textColorSecondary, 0x8A000000);
    }

    /** Whether the status bar is tinted from the primary colour. */
    public static boolean h(Context context) {
        return prefs(context).getBoolean(KEY_STATUS_BAR, true);
    }

    /** Whether the navigation bar is tinted from the primary colour. */
    public static boolean i(Context context) {
        return prefs(context).getBoolean(KEY_NAV_BAR, false);
    }

    /** Icon colour of checked menu items. */
    public static int j(Context context) {
        return d(context);
    }

    /** Icon colour of unchecked menu items. */
    public static int k(Context context) {
        return g(context);
    }

    public e_2 primaryColor(int color) {
        editor.putInt(KEY_PRIMARY, color);
        return this;
    }

    public e_2 accentColor(int color) {
        editor.putInt(KEY_ACCENT, color);
        return this;
    }

    /** Tinted status bar on or off. */
    public e_2 a(boolean colored) {
        editor.putBoolean(KEY_STATUS_BAR, colored);
        return this;
    }

    /** Tinted navigation bar on or off. */
    public e_2 b(boolean colored) {
        editor.putBoolean(KEY_NAV_BAR, colored);
        return this;
    }

    /** Base theme style. */
    public e_2 b(int themeRes) {
        editor.putInt(KEY_BASE_THEME, themeRes);
        return this;
    }

    /** Commits the edits. */
    public void d() {
        editor.putLong(KEY_VERSION, version(context) + 1).commit();
    }

    /** Commits the edits and applies them to the bars of the given activity. */
    public void a(Activity activity) {
        d();
        a_2.b(activity);
    }
}
