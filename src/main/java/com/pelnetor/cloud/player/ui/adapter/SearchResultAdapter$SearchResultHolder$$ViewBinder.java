/*
 * Connects a search-result row's six views to its holder's fields by id and attaches two click
 * handlers. A tap on the root layout calls onClickTrackItem, and a tap on the menu button calls
 * onClickMenuIcon, each receiving the tapped view. unbind nulls the same six fields, so the holder
 * keeps no view references once it is released.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.melocloud.free.R;

public class SearchResultAdapter$SearchResultHolder$$ViewBinder<T extends SearchResultAdapter$SearchResultHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T holder, Object source) {
        // findRequiredView fails with this description if the id is absent. Every id looked up
        // here must therefore exist in both the light and the dark result layouts that the adapter
        // inflates for this holder. The root layout serves both as the cardView field and as the
        // target for item taps.
        View rootView = (View) finder.findRequiredView(source, R.id.search_result_root_layout, "field 'cardView' and method 'onClickTrackItem'");
        holder.cardView = ((FrameLayout) finder.castView(rootView, R.id.search_result_root_layout, "field 'cardView'"));
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                holder.onClickTrackItem(clickedView);
            }
        });
        holder.ivArtwork = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_artwork, "field 'ivArtwork'"), R.id.iv_artwork, "field 'ivArtwork'"));
        holder.ivArtworkCircle = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_artwork_circle, "field 'ivArtworkCircle'"), R.id.iv_artwork_circle, "field 'ivArtworkCircle'"));
        holder.tvTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'"));
        holder.tvDetails = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_details, "field 'tvDetails'"), R.id.tv_details, "field 'tvDetails'"));
        View menuView = (View) finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
        holder.ibMenu = ((ImageButton) finder.castView(menuView, R.id.ib_menu, "field 'ibMenu'"));
        // The menu button itself is handed to onClickMenuIcon, which forwards it to the listener's
        // onMenuClick together with the square artwork view and the row position.
        menuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                holder.onClickMenuIcon(clickedView);
            }
        });
    }

    @Override
    public void unbind(T holder) {
        holder.cardView = null;
        holder.ivArtwork = null;
        holder.ivArtworkCircle = null;
        holder.tvTitle = null;
        holder.tvDetails = null;
        holder.ibMenu = null;
    }
}
