/*
 * Connects EqualizerActivity's annotated fields to views found in a layout and disconnects them.
 * The constructor looks up each view by id, failing if a required one is missing. It fills tvBands
 * and seekbars in band1 to band5 order and sends clicks on the mask to onClickDisabledMask. unbind
 * clears every field, detaches the mask's click listener and may run only once.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.pelnetor.cloud.player.ui.customview.AnalogController;
import com.pelnetor.melocloud.free.R;

public class EqualizerActivity_ViewBinding implements Unbinder {
  private EqualizerActivity target;

  /**
   * Kept apart from target so that unbind can still remove the mask's click listener after
   * target's fields are cleared.
   */
  private View disabledMaskView;

  public EqualizerActivity_ViewBinding(final EqualizerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.presetsSpinner = Utils.findRequiredViewAsType(source, R.id.presets_spinner, "field 'presetsSpinner'", MaterialSpinner.class);
    target.analogBassBoost = Utils.findRequiredViewAsType(source, R.id.controllerBass, "field 'analogBassBoost'", AnalogController.class);
    target.analogVirtulizer = Utils.findRequiredViewAsType(source, R.id.controller3D, "field 'analogVirtulizer'", AnalogController.class);
    View view = Utils.findRequiredView(source, R.id.disable_mask, "field 'disabledMask' and method 'onClickDisabledMask'");
    target.disabledMask = view;
    disabledMaskView = view;
    // Clicks go through ButterKnife's debouncing listener before they reach the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDisabledMask();
      }
    });
    // List order sets the band index: element i must be the view for band i, because the activity
    // indexes both lists by equalizer band number.
    target.tvBands = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_band1, "field 'tvBands'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_band2, "field 'tvBands'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_band3, "field 'tvBands'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_band4, "field 'tvBands'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_band5, "field 'tvBands'", TextView.class));
    target.seekbars = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.sk_band1, "field 'seekbars'", VerticalSeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.sk_band2, "field 'seekbars'", VerticalSeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.sk_band3, "field 'seekbars'", VerticalSeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.sk_band4, "field 'seekbars'", VerticalSeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.sk_band5, "field 'seekbars'", VerticalSeekBar.class));
  }

  @Override
  public void unbind() {
    EqualizerActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.presetsSpinner = null;
    target.analogBassBoost = null;
    target.analogVirtulizer = null;
    target.disabledMask = null;
    target.tvBands = null;
    target.seekbars = null;

    // Removing the listener drops the reference it holds to the activity.
    disabledMaskView.setOnClickListener(null);
    disabledMaskView = null;
  }
}
