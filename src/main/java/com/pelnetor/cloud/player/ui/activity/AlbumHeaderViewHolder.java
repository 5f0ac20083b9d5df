/*
 * Holds the views of the album header and sends taps on its more button back to the owning
 * AlbumDetailActivity.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.melocloud.free.R;

public class AlbumHeaderViewHolder {

    final AlbumDetailActivity activity;

    @Bind(R.id.tv_header_title) TextView tvHeaderTitle;
    @Bind(R.id.tv_header_body1) TextView tvHeaderBody1;
    @Bind(R.id.tv_header_body2) TextView tvHeaderBody2;
    @Bind(R.id.btn_menu_more) ImageButton btnMenuMore;
    @Bind(R.id.bg_gradient_layout) View gradientBackground;

    public AlbumHeaderViewHolder(AlbumDetailActivity activity, View headerView) {
        this.activity = activity;
        // ButterKnife fills the @Bind fields from headerView, so the fields are null until this
        // call has run.
        ButterKnife.bind(this, headerView);
    }

    @OnClick(R.id.btn_menu_more)
    public void onClickMenuMore(View v) {
        // The tapped button is passed on so the overflow popup is anchored to it.
        activity.showOverFlowMenu(v);
    }
}
