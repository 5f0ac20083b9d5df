/*
 * Binds the drawer layout and navigation view of a BaseNavigationDrawerActivity onto its fields,
 * and clears them again on unbind. Both methods call the parent binder first, so views declared
 * higher in the activity hierarchy are handled before these two.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class BaseNavigationDrawerActivity$$ViewBinder<T extends BaseNavigationDrawerActivity> extends BaseMusicServiceConnectionActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    // findRequiredView fails with an error naming the field if the id is missing from the layout;
    // castView then casts the view to the field's declared type.
    target.mDrawerLayout = finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
    target.navigationView = finder.castView((View) finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'"), R.id.nav_view, "field 'navigationView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Clearing the references after super.unbind lets the drawer views be released along with the
    // layout.
    target.mDrawerLayout = null;
    target.navigationView = null;
  }
}
