/*
 * ButterKnife binding for MusicLibraryActivity. The constructor looks up the three views in source
 * by id and assigns them to the activity's fields, and unbind clears them again. The lookups are
 * required, so a missing id or a view of the wrong type fails as soon as binding runs.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

/**
 * Binds the toolbar, tab strip and pager of MusicLibraryActivity.
 */
public class MusicLibraryActivity_ViewBinding implements Unbinder {
  private MusicLibraryActivity target;

  public MusicLibraryActivity_ViewBinding(MusicLibraryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a Toolbar; the quoted
    // field name goes into that message.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MusicLibraryActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
