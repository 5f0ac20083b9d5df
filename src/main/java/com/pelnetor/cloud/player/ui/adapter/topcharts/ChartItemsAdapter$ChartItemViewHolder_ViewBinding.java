/*
 * Connects a chart item view holder's fields to views in its inflated layout and sends card clicks
 * to the holder's onClick. Unbind undoes all of it. Artwork, title and description are looked up
 * as required views. The check icon is optional, so it stays null in layouts that lack it. The
 * card view is kept so that unbind can clear its listener.
 */
package com.pelnetor.cloud.player.ui.adapter.topcharts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class ChartItemsAdapter$ChartItemViewHolder_ViewBinding implements Unbinder {
  private ChartItemsAdapter.ChartItemViewHolder target;

  private View cardView;

  public ChartItemsAdapter$ChartItemViewHolder_ViewBinding(final ChartItemsAdapter.ChartItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", SquaredImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivChecked = Utils.findOptionalViewAsType(source, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
    // The message string names the member that needs this view, so a layout without card_view
    // fails here with an error naming onClick.
    view = Utils.findRequiredView(source, R.id.card_view, "method 'onClick'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChartItemsAdapter.ChartItemViewHolder target = this.target;
    // Unbind can run only once per binding, because target is cleared before any view is released
    // and a second call finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivChecked = null;

    cardView.setOnClickListener(null);
    cardView = null;
  }
}
