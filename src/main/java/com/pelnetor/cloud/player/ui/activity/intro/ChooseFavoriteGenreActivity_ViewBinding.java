/*
 * ButterKnife binding that finds the genre screen's views under the given root, assigns them to
 * its fields and routes the button's clicks to onClickFab. One binding serves one target, and
 * unbind clears every field and the listener, once only.
 */
package com.pelnetor.cloud.player.ui.activity.intro;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.pelnetor.melocloud.free.R;

public class ChooseFavoriteGenreActivity_ViewBinding implements Unbinder {
  private ChooseFavoriteGenreActivity target;

  private View fabView;

  public ChooseFavoriteGenreActivity_ViewBinding(final ChooseFavoriteGenreActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws here, and the message names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ObservableRecyclerView.class);
    target.ivBlurImage = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'ivBlurImage'", ImageView.class);
    target.gradientBackground = Utils.findRequiredView(source, R.id.gradient_layout, "field 'gradientBackground'");
    // One lookup serves both the fab field and the click handler. The view is kept in fabView so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // ButterKnife's debouncing listener drops clicks that come in too quickly after one it has
    // just passed on, so one fast double tap gives a single onClickFab call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickFab();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseFavoriteGenreActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.ivBlurImage = null;
    target.gradientBackground = null;
    target.fab = null;

    // The anonymous listener holds the activity, so removing it lets the view stop referring to
    // the activity.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
