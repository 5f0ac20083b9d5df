/*
 * Connects a local search result row to its holder's fields and wires its menu button, then undoes
 * both on unbind. The constructor looks up each required view by id in source and stores it on
 * target. A click on the menu button goes through a debouncing listener to
 * target.onButtonMenuClicked. unbind can run only once per binding.
 */
package com.pelnetor.cloud.player.ui.adapter.search;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class SearchLocalItemsAdapter$LocalItemViewHolder_ViewBinding implements Unbinder {
  private SearchLocalItemsAdapter.LocalItemViewHolder target;

  private View menuButtonView;

  public SearchLocalItemsAdapter$LocalItemViewHolder_ViewBinding(final SearchLocalItemsAdapter.LocalItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // The description names both the field and the click method, so a missing view reports both in
    // Butter Knife's error.
    view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onButtonMenuClicked'");
    target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
    // Kept so unbind can still remove the click listener after the holder's fields are nulled.
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onButtonMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchLocalItemsAdapter.LocalItemViewHolder target = this.target;
    // A null target marks a binding that is already cleared, so a second unbind throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvDuration = null;
    target.ibMenu = null;

    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
  }
}
