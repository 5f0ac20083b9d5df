/*
 * Shows the about screen: a toolbar with an up arrow above an AboutPreferenceFragment placed in
 * R.id.fragment_content. The fragment is added once and has its preferences bound again when the
 * activity is recreated.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.b_2;
import com.pelnetor.cloud.player.ui.fragment.AboutPreferenceFragment;
import com.pelnetor.melocloud.free.R;

public class AboutActivity extends b_2 {
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    // Binding must come after setContentView, because the toolbar is looked up in the layout that
    // was just inflated.
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setTitle(R.string.about);

    // On first creation the fragment is added. After recreation the fragment manager has already
    // restored it, so only its preferences are bound again rather than replacing it with a new
    // instance.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new AboutPreferenceFragment()).commit();
    } else {
      final AboutPreferenceFragment fragment =
              (AboutPreferenceFragment) getSupportFragmentManager()
              .findFragmentById(R.id.fragment_content);
      if (fragment != null) {
        fragment.bindPreferences();
      }
    }
  }

  /**
   * The toolbar's up arrow goes back to the screen the about screen was opened from.
   */
  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }
}
