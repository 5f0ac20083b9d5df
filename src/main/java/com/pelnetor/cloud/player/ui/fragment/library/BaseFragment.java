/*
 * Base for library screens that share one contextual bar held by the hosting BaseActivity. On
 * attach it caches the activity and that bar. showActionMode creates the bar, passing this
 * fragment in, or refreshes the one that exists. Menu preparation for the bar is delegated back to
 * the activity.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.base.CabActivity;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.melocloud.free.R;

public abstract class BaseFragment extends BaseMediaFragment implements b.a.a.a_2 {
  public b.a.a.c_2  actionMode;
  BaseActivity      activity;

  /**
   * The host must be a BaseActivity. actionMode is null here when no bar exists yet.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    activity = (BaseActivity)getActivity();
    actionMode = activity.cab;
  }

  public final void showActionMode() {
    CabActivity _this = activity;
    // Start the contextual bar once; while it exists only its menu is refreshed
    if (_this.cab == null) {
      b.a.a.c_2 actionModeBuilder = new b.a.a.c_2(_this)
            .b(com.afollestad.appthemeengine.e_2.a((Context) _this))
            .c(R.drawable.ic_close_black_24dp);
      actionModeBuilder.c = R.anim.layout_anim;
      _this.cab = actionModeBuilder.a(R.menu.menu_contextual_localtracks).a(this);
    } else {
      b.a.a.c_2 mActionMode = _this.cab;
      mActionMode.a(mActionMode.b_4 == null || mActionMode.b_4.a(mActionMode, mActionMode.a.getMenu()));
    }
    // Reads the activity's bar again so that subclass checks on actionMode see a bar just created.
    actionMode = activity.cab;
  }

  @Override public boolean a(b.a.a.c_2 actionMode) {
    return true;
  }

  /**
   * By default the item is reported as unhandled; the library subclasses override this.
   */
  @Override public boolean a(MenuItem item) {
    return false;
  }

  @Override
  public final boolean a(b.a.a.c_2 mode, Menu menu) {
    return activity.a(mode, menu);
  }
}
