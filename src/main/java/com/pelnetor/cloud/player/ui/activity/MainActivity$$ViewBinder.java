/*
 * Binds MainActivity's view pager, tab strip, toolbar and app bar fields to the views with their
 * layout ids, after the parent binder fills its own fields. Unbind runs the parent step first,
 * then sets the same four fields to null so the activity stops referencing those views.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseNavigationDrawerActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a layout without this id fails here and the error names the
    // quoted field.
    view = finder.findRequiredView(source, R.id.main_pager, "field 'mainViewPager'");
    target.mainViewPager = finder.castView(view, R.id.main_pager, "field 'mainViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolbar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mainViewPager = null;
    target.tabLayout = null;
    target.toolBar = null;
    target.appbar = null;
  }
}
