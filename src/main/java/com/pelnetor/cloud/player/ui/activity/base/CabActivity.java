package com.pelnetor.cloud.player.ui.activity.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.ViewGroup;

import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;

/**
 * Hosts the one contextual action bar (material-cab) that the library fragments open for their
 * selection mode; the fragments create it and store it in {@link #cab}.
 */
public abstract class CabActivity extends BaseNavActivity {

    /** The open contextual bar, or null while none is open. */
    public b.a.a.c_2 cab;

    /**
     * Closes the contextual bar, if there is one, and forgets it.
     */
    public void finishCab() {
        if (cab != null) {
            cab.finish();
            // The next selection builds a new bar that calls back its own fragment
            if (cab.a != null && cab.a.getParent() != null) {
                ((ViewGroup) cab.a.getParent()).removeView(cab.a);
            }
            cab = null;
        }
    }

    /**
     * The fragments' onCabCreated: tints the bar's menu icons black or white, whichever reads on
     * the primary colour the bar is drawn in.
     */
    public boolean a(b.a.a.c_2 cab, Menu menu) {
        int iconColor = d_2.a(e_2.a((Context) this)) ? Color.BLACK : Color.WHITE;
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTint(icon, iconColor);
                menu.getItem(i).setIcon(icon);
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open selection first.
        if (cab != null && cab.d) {
            finishCab();
        } else {
            super.onBackPressed();
        }
    }
}
