/*
 * Connects FolderBrowserActivity to its layout. The constructor finds each required view in source
 * and assigns it to the activity's matching field. It also makes a click on the fab call
 * shuffleAllCurrentFolder. unbind reverses this: it nulls the fields and removes the click
 * listener, and it works only once.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.melocloud.free.R;

public class FolderBrowserActivity_ViewBinding implements Unbinder {
  private FolderBrowserActivity target;

  /**
   * Kept only so unbind can remove the click listener it set on this view.
   */
  private View fabView;

  public FolderBrowserActivity_ViewBinding(final FolderBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_wheel_progress, "field 'layoutProgress'", RelativeLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'btnShuffle' and method 'shuffleAllCurrentFolder'");
    target.btnShuffle = Utils.castView(view, R.id.fab, "field 'btnShuffle'", FloatingActionButton.class);
    fabView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main thread
    // has handled the previous one, so a double tap starts one shuffle, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shuffleAllCurrentFolder();
      }
    });
  }

  @Override
  public void unbind() {
    FolderBrowserActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.appbar = null;
    target.recyclerView = null;
    target.layoutProgress = null;
    target.progressWheel = null;
    target.btnShuffle = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
