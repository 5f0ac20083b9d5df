/*
 * Wires the artist header holder to its layout. bind looks up each view by resource id and casts
 * it into the matching holder field. It also attaches debounced click listeners that forward taps
 * on the overflow button and on the header square to the holder's handlers. unbind clears the view
 * fields again.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.melocloud.free.R;

public class ArtistDetailActivity$ArtistHeaderViewHolder$$ViewBinder<T extends ArtistDetailActivity$ArtistHeaderViewHolder>
    implements ButterKnife$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife$Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source, so each of these ids must
        // exist in the header layout; the quoted text names the field in that failure message.
        target.tvHeaderTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'");
        target.tvHeaderBody1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_header_body1, "field 'tvHeaderBody1'"), R.id.tv_header_body1, "field 'tvHeaderBody1'");
        target.tvHeaderBody2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_header_body2, "field 'tvHeaderBody2'"), R.id.tv_header_body2, "field 'tvHeaderBody2'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.albums_recycler_view, "field 'recyclerView'"), R.id.albums_recycler_view, "field 'recyclerView'");
        target.layoutHeaderSection = finder.castView((View) finder.findRequiredView(source, R.id.layout_header_section, "field 'layoutHeaderSection'"), R.id.layout_header_section, "field 'layoutHeaderSection'");
        // The overflow button is looked up once and used twice: it is cast into btnMenuMore and
        // given the click listener, so the description names both the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.btn_menu_more, "field 'btnMenuMore' and method 'onClickMenuMore'");
        target.btnMenuMore = finder.castView(view, R.id.btn_menu_more, "field 'btnMenuMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMenuMore(view);
            }
        });
        // gradientBackground is declared as a plain View, so it is assigned without a cast.
        target.gradientBackground = (View) finder.findRequiredView(source, R.id.bg_gradient_layout, "field 'gradientBackground'");
        ((View) finder.findRequiredView(source, R.id.layout_artist_header, "method 'onClickHeaderSquare'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickHeaderSquare();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are nulled; the click listeners stay on the views, and the header
        // square never had a field to clear.
        target.tvHeaderTitle = null;
        target.tvHeaderBody1 = null;
        target.tvHeaderBody2 = null;
        target.recyclerView = null;
        target.layoutHeaderSection = null;
        target.btnMenuMore = null;
        target.gradientBackground = null;
    }
}
