/*
 * Copies the four views the library fragment needs from a source view into its fields by id,
 * failing at bind time if any is missing or of the wrong type. unbind clears those fields and the
 * stored fragment, so it can run once; a second call throws IllegalStateException.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class BaseLibraryFragment_ViewBinding implements Unbinder {
  private BaseLibraryFragment target;

  public BaseLibraryFragment_ViewBinding(BaseLibraryFragment target, View source) {
    this.target = target;

    // The type check means the layout's recycler_view must be a FastScrollRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", FastScrollRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tvEmptyMsg'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseLibraryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.tvEmptyMsg = null;
    target.ivIcon = null;
  }
}
