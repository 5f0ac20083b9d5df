/*
 * Sets TopChartsActivity.toolBar from the required toolbar view under the source view; unbind
 * releases the activity and nulls the field.
 */
package com.pelnetor.cloud.player.ui.activity.topcharts;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

/**
 * Binds the toolbar of TopChartsActivity.
 */
public class TopChartsActivity_ViewBinding implements Unbinder {
  private TopChartsActivity target;

  public TopChartsActivity_ViewBinding(TopChartsActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TopChartsActivity target = this.target;
    // Calling unbind a second time throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
  }
}
