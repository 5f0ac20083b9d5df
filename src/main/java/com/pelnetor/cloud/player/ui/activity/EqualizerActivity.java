/*
 * Screen for the audio effects held by EqualizerHelper: a preset spinner, five vertical band
 * seekbars, dials for bass boost and virtualizer, and a toolbar switch that turns the effects on
 * or off. Each user change goes to both helper.primary and helper.secondary and is written to
 * PreferenceStore under keys such as selected_preset, bands_strength, bassboost_strength,
 * virtualizer_strength and equalizer_enabled. The controls take their starting positions from the
 * helper, so its effects must be set up before this screen opens. Seekbar progress and band level
 * convert through steps of 100 counted from minLevel.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.appthemeengine.e_2;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.pelnetor.cloud.player.equalizer.EqualizerHelper;
import com.pelnetor.cloud.player.ui.activity.base.BaseNavActivity;
import com.pelnetor.cloud.player.ui.customview.AnalogController;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EqualizerActivity extends BaseNavActivity
    implements SeekBar.OnSeekBarChangeListener, AnalogController.OnProgressChangedListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.presets_spinner)
  MaterialSpinner presetsSpinner;

  @BindView(R.id.controllerBass)
  AnalogController analogBassBoost;

  @BindView(R.id.controller3D)
  AnalogController analogVirtulizer;

  @BindView(R.id.disable_mask)
  View disabledMask;

  @BindViews({R.id.tv_band1, R.id.tv_band2, R.id.tv_band3, R.id.tv_band4, R.id.tv_band5})
  List<TextView> tvBands;

  @BindViews({R.id.sk_band1, R.id.sk_band2, R.id.sk_band3, R.id.sk_band4, R.id.sk_band5})
  List<VerticalSeekBar> seekbars;

  /**
   * These are read at construction, before onCreate, so EqualizerHelper must already report its
   * level range; both bounds set the seekbar scale.
   */
  final short minLevel = EqualizerHelper.getInstance().getBandLevelRange()[0];
  final short maxLevel = EqualizerHelper.getInstance().getBandLevelRange()[1];

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_equalizer);
    ButterKnife.bind(this);

    // Presets spinner
    presetsSpinner.setTextColor(Color.WHITE);
    presetsSpinner.setBackgroundColor(Color.DKGRAY);
    EqualizerHelper equalizerHelper = EqualizerHelper.getInstance();
    List<String> presets = new ArrayList<>();
    // Index 0 is the custom setting, so equalizer preset n sits at spinner index n + 1.
    presets.add("Custom");
    // Counts up until i reaches the preset count; with zero presets the list holds only Custom.
    for (short i = 0; ; i++) {
      EqualizerHelper.AudioEffectSet effects = equalizerHelper.primary;
      // The number of presets is looked up once and then cached
      if (effects.presetCount < 0) {
        effects.presetCount = effects.equalizer.getNumberOfPresets();
      }
      if (i >= effects.presetCount) {
        break;
      }
      presets.add(equalizerHelper.primary.equalizer.getPresetName(i));
    }
    presetsSpinner.setItems(presets);
    EqualizerHelper.getInstance();
    // With no stored choice, index 1 (the first equalizer preset) is selected.
    presetsSpinner.setSelectedIndex(PreferenceStore.getInt2("selected_preset", 1));
    presetsSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
      @Override
      public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
        EqualizerHelper helper = EqualizerHelper.getInstance();
        PreferenceStore.putInt("selected_preset", position);
        // For example, position 3 applies preset 2 to both effect sets, while position 0 brings
        // back the stored custom bands.
        if (position > 0) {
          short preset = (short) (position - 1);
          helper.primary.equalizer.usePreset(preset);
          helper.secondary.equalizer.usePreset(preset);
        } else if (position == 0) {
          helper.restoreBands();
        }
        // The seekbars move to the levels now in effect. These changes come from code, so
        // onProgressChanged sees fromUser false and does not save them as custom bands.
        float[] bandLevels = EqualizerHelper.getInstance().getBandLevels();
        for (int i = 0; i < bandLevels.length; i++) {
          seekbars.get(i).setProgress((int) (bandLevels[i] / 100.0f - minLevel / 100));
        }
      }
    });

    // Band's SeekBars
    initBands();

    // Controller BassBoost and Virtualizer
    analogBassBoost.setLabel("Bass Boost");
    analogVirtulizer.setLabel("Virtualizer");
    analogBassBoost.progressPaint.setColor(e_2.d(this));
    analogBassBoost.indicatorPaint.setColor(e_2.d(this));
    analogBassBoost.invalidate();
    analogVirtulizer.progressPaint.setColor(e_2.d(this));
    analogVirtulizer.indicatorPaint.setColor(e_2.d(this));
    analogVirtulizer.invalidate();
    short bassboostStrength = EqualizerHelper.getInstance().primary.bassBoost.getRoundedStrength();
    Timber.e("Bassboost strength: " + bassboostStrength);
    // Maps strength onto the dial scale, rounded to the step the dial stored (52 a step), e.g.
    // strength 1000 gives 19.
    analogBassBoost.setProgress(Math.round(bassboostStrength * 19 / 1000f));
    // The virtualizer dial uses the same strength-to-dial mapping as bass boost.
    analogVirtulizer.setProgress(
        Math.round(EqualizerHelper.getInstance().primary.virtualizer.getRoundedStrength() * 19 / 1000f));
    analogBassBoost.setOnProgressChangedListener(this);
    analogVirtulizer.setOnProgressChangedListener(this);

    // Toolbar
    com.afollestad.appthemeengine.a.a_2.a(this, toolbar, null, e_2.a((Context) this));
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // The mask covers the controls while the equalizer is off. Its default is on, the same as the
    // switch in the menu.
    boolean isEnabled = PreferenceStore.getBoolean2("equalizer_enabled", true);
    if (isEnabled) {
      disabledMask.setVisibility(View.GONE);
    } else {
      disabledMask.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected final void onThemeChanged() {

  }

  @Override
  protected final void onThemeInvalidated() {

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_switch_equalizer, menu);

    MenuItem item = menu.findItem(R.id.action_switch_control);
    View layout = item.getActionView();
    SwitchCompat switchControl = (SwitchCompat) layout.findViewById(R.id.switch_id);
    // The switch starts from the same stored flag that set the mask in onCreate.
    switchControl.setChecked(PreferenceStore.getBoolean2("equalizer_enabled", true));
    switchControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EqualizerHelper helper = EqualizerHelper.getInstance();
        PreferenceStore.putBoolean("equalizer_enabled", isChecked);
        // Both effect sets are switched together so they stay in the same state.
        helper.primary.setEnabled(isChecked);
        helper.secondary.setEnabled(isChecked);
        if (isChecked) {
          // Turning off flattened the bands and strengths; the stored ones are set again
          helper.applySettings();
          disabledMask.setVisibility(View.GONE);
        } else {
          disabledMask.setVisibility(View.VISIBLE);
        }
      }
    });

    return true;
  }

  @OnClick(R.id.disable_mask) public void onClickDisabledMask() {
    // Do nothing, just to make sure the mask intercepts clicks only
  }

  /**
   * Labels each band with its center frequency divided by 1000 and sets up its seekbar scale,
   * tint, tag and position. The band count from primary must not exceed the five views bound in
   * tvBands and seekbars.
   */
  private void initBands() {
    float[] bandLevels = EqualizerHelper.getInstance().getBandLevels();
    for (short i = 0; i < EqualizerHelper.getInstance().primary.getBandCount(); i++) {
      tvBands.get(i).
          setText((EqualizerHelper.getInstance().primary.equalizer.getCenterFreq(i) / 1000) + " Hz");
      seekbars.get(i).getProgressDrawable().
          setColorFilter(new PorterDuffColorFilter(e_2.d(this), PorterDuff.Mode.SRC_IN));
      seekbars.get(i).getThumb().
          setColorFilter(new PorterDuffColorFilter(e_2.d(this), PorterDuff.Mode.SRC_IN));
      // Each step is 100 level units; for example, a range of -1500 to 1500 gives max 15 - (-15) =
      // 30.
      seekbars.get(i).setMax(maxLevel / 100 - minLevel / 100);
      // The band index is stored as a Short tag, which onProgressChanged casts back to short.
      seekbars.get(i).setTag(i);
      // For example, level 300 with minLevel -1500 gives progress 3 + 15 = 18.
      seekbars.get(i).setProgress((int) (bandLevels[i] / 100.0f - minLevel / 100));
      seekbars.get(i).setOnSeekBarChangeListener(this);
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
    // Only drags by the user are applied, so moving the seekbars from code does not overwrite
    // stored settings.
    if (b) {
      short band = (short) seekBar.getTag();
      // This inverts the progress mapping: progress 18 with minLevel -1500 gives 18 * 100 - 1500 =
      // 300.
      short bandLevel = (short) (progress * 100 + minLevel);

      // Save band strength to equalizer
      EqualizerHelper helper = EqualizerHelper.getInstance();
      helper.primary.setBandLevel(band, bandLevel);
      helper.secondary.setBandLevel(band, bandLevel);

      // Save band strength to persistence layer
      float[] bandLevels = helper.getBandLevels();
      // All band levels are stored as one comma-separated string with a trailing comma, e.g.
      // "300.0,0.0,-200.0,100.0,0.0,".
      StringBuilder builer = new StringBuilder();
      for (int i = 0; i < bandLevels.length; ++i) {
        builer.append(bandLevels[i]).append(",");
      }
      // A manual band change means the bands no longer match a preset, so the stored choice
      // becomes Custom.
      PreferenceStore.putInt("selected_preset", 0);
      PreferenceStore.putString("bands_strength", builer.toString());
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Starting a drag moves the spinner to Custom before any level changes.
    presetsSpinner.setSelectedIndex(0);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public final void onAnalogProgressChanged(AnalogController analogController, int progress) {
    // Each dial step is 52 strength units; for example, progress 10 gives 520.
    short strength = (short) (progress * 52);

    // The controller is matched by identity to choose which effect and preference key to update.
    if (analogController == analogBassBoost) {
      EqualizerHelper helper = EqualizerHelper.getInstance();
      Timber.e("Saved Bassboost strength: " + strength);
      PreferenceStore.putInt("bassboost_strength", strength);
      helper.primary.setBassBoostStrength(strength);
      helper.secondary.setBassBoostStrength(strength);
    } else if (analogController == analogVirtulizer) {
      EqualizerHelper helper = EqualizerHelper.getInstance();
      PreferenceStore.putInt("virtualizer_strength", strength);
      helper.primary.setVirtualizerStrength(strength);
      helper.secondary.setVirtualizerStrength(strength);
    }
  }
}
