// Stand-in for app-theme-engine's toolbar content tint helper.
package com.afollestad.appthemeengine.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.afollestad.appthemeengine.d_2;

public final class a_2 {

    private a_2() {
    }

    /**
     * Tints the toolbar's title, subtitle, navigation, overflow and menu icons dark on a light
     * toolbar colour and white on a dark one. A null menu means the toolbar's own menu.
     */
    public static void a(Activity activity, Toolbar toolbar, Menu menu, int toolbarColor) {
        int color = d_2.a(toolbarColor) ? 0xDE000000 : Color.WHITE;
        toolbar.setTitleTextColor(color);
        toolbar.setSubtitleTextColor(color);
        tint(toolbar.getNavigationIcon(), color);
        tint(toolbar.getOverflowIcon(), color);
        if (menu == null) {
            menu = toolbar.getMenu();
        }
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon(), color);
        }
    }

    private static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
