/*
 * ButterKnife binder for SleepTimerDialog: the constructor finds the SeekArc and TextView by id in
 * the given view and stores them in the dialog's fields, and unbind sets them back to null.
 */
package com.pelnetor.cloud.player.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.SeekArc;
import com.pelnetor.melocloud.free.R;

public class SleepTimerDialog_ViewBinding implements Unbinder {
  private SleepTimerDialog target;

  public SleepTimerDialog_ViewBinding(SleepTimerDialog target, View source) {
    this.target = target;

    target.mTimerSet = Utils.findRequiredViewAsType(source, R.id.timer_set, "field 'mTimerSet'", SeekArc.class);
    target.mTimerDisplay = Utils.findRequiredViewAsType(source, R.id.timer_display, "field 'mTimerDisplay'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepTimerDialog target = this.target;
    // A second unbind throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimerSet = null;
    target.mTimerDisplay = null;
  }
}
