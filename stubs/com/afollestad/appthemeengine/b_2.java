// Stand-in for app-theme-engine's ATEActivity: a themed AppCompatActivity.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Uses the stored base theme, colours the bars and the support action bar's toolbar, and recreates
 * itself when the theme was changed while it was in the background.
 */
public class b_2 extends AppCompatActivity {

    private long themeVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = e_2.b(this);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        themeVersion = e_2.version(this);
        a_2.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (e_2.version(this) != themeVersion) {
            recreate();
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (toolbar != null) {
            int primary = e_2.a((Context) this);
            toolbar.setBackgroundColor(primary);
            com.afollestad.appthemeengine.a.a_2.a(this, toolbar, null, primary);
        }
    }
}
