/*
 * Assigns the view fields of a ScreenContainerImpl by looking their ids up under a source view,
 * and clears them on unbind. ButterKnife.bind in ScreenContainerImpl.attach reaches this class
 * through its constructor.
 */
package com.pelnetor.cloud.player.ui;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.melocloud.free.R;

public class ScreenContainerImpl_ViewBinding implements Unbinder {
  private ScreenContainerImpl target;

  /**
   * Each lookup throws IllegalStateException naming the field if its id is missing or has the
   * wrong type, so a layout lacking any of these six views fails inside attach.
   */
  public ScreenContainerImpl_ViewBinding(ScreenContainerImpl target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_content, "field 'container'", ViewGroup.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomsheet, "field 'bottomSheetLayout'", BottomSheetLayout.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
  }

  /**
   * Nulls all six fields so the container stops holding the views; a second call throws because
   * target has already been cleared.
   */
  @Override
  public void unbind() {
    ScreenContainerImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.container = null;
    target.mLayout = null;
    target.bottomSheetLayout = null;
    target.statusBar = null;
  }
}
