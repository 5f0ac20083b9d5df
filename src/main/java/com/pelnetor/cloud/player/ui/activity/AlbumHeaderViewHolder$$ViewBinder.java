/*
 * Binds the five view fields of AlbumHeaderViewHolder from the header layout and clears them again
 * on unbind. The description strings passed with each id are the field names that finder uses when
 * it reports a failed lookup or cast.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class AlbumHeaderViewHolder$$ViewBinder<T extends AlbumHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is not in the layout, and castView checks that the
        // view has the expected type.
        target.tvHeaderTitle = ((TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'"), R.id.tv_header_title, "field 'tvHeaderTitle'"));
        target.tvHeaderBody1 = ((TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_header_body1, "field 'tvHeaderBody1'"), R.id.tv_header_body1, "field 'tvHeaderBody1'"));
        target.tvHeaderBody2 = ((TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_header_body2, "field 'tvHeaderBody2'"), R.id.tv_header_body2, "field 'tvHeaderBody2'"));
        View view = (android.view.View) finder.findRequiredView(source, R.id.btn_menu_more, "field 'btnMenuMore' and method 'onClickMenuMore'");
        target.btnMenuMore = ((ImageButton) finder.castView(view, R.id.btn_menu_more, "field 'btnMenuMore'"));
        // The listener is built from this binder and the target; the description string ties this
        // button to onClickMenuMore.
        view.setOnClickListener(new MenuMoreClickListener(this, target));
        target.gradientBackground = ((android.view.View) finder.findRequiredView(source, R.id.bg_gradient_layout, "field 'gradientBackground'"));
    }

    @Override
    public void unbind(T target) {
        // Clearing every field means the target must be bound again before any of its views are
        // used.
        target.tvHeaderTitle = null;
        target.tvHeaderBody1 = null;
        target.tvHeaderBody2 = null;
        target.btnMenuMore = null;
        target.gradientBackground = null;
    }
}
