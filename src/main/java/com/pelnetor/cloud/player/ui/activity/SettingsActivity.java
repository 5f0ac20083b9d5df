package com.pelnetor.cloud.player.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.fragment.SettingsFragment;
import com.pelnetor.melocloud.free.R;

/**
 * Settings screen: shows SettingsFragment in R.id.fragment_content and receives the colour its
 * colour choosers pick. Through the frame it is connected to the music service, so the fragment
 * can send the crossfade change to the media session.
 */
public class SettingsActivity extends BaseActivity implements ColorChooserDialog.ColorCallback {

  @Override
  public final Integer getLayoutId() {
    return R.layout.activity_settings;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // After a recreation the restored fragment is kept.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new SettingsFragment()).commit();
    }
  }

  /**
   * The accent chooser is the one in accent mode; the colour is stored in the theme engine, which
   * every screen reads, and this screen is recreated in it.
   */
  @Override
  public void onColorSelection(@NonNull ColorChooserDialog dialog, int selectedColor) {
    if (dialog.isAccentMode()) {
      com.afollestad.appthemeengine.a_2.a(this).accentColor(selectedColor).a(this);
    } else {
      com.afollestad.appthemeengine.a_2.a(this).primaryColor(selectedColor).a(this);
    }
    recreate();
  }

  @Override
  public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {

  }
}
