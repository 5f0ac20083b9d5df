/*
 * Holds the views of the artist page header and routes its two clicks back to the owning activity.
 * The constructor stores the activity first and then binds the annotated fields from the given
 * view. After that, the overflow button opens the activity's menu and a tap on the header square
 * toggles the artist bio.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.melocloud.free.R;

public class ArtistDetailActivity$ArtistHeaderViewHolder {
    @Bind(R.id.tv_header_title) TextView tvHeaderTitle;
    @Bind(R.id.tv_header_body1)
    TextView tvHeaderBody1;
    @Bind(R.id.tv_header_body2)
    TextView tvHeaderBody2;
    @Bind(R.id.bg_gradient_layout)
    View gradientBackground;
    @Bind(R.id.albums_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.layout_header_section)
    LinearLayout layoutHeaderSection;
    @Bind(R.id.btn_menu_more)
    ImageButton btnMenuMore;

    /**
     * Assigned before ButterKnife.bind, so the click handlers it wires always find the activity
     * set.
     */
    final ArtistDetailActivity activity;

    public ArtistDetailActivity$ArtistHeaderViewHolder(ArtistDetailActivity activity, View view) {
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    /**
     * The clicked button is passed on as the anchor for the popup menu.
     */
    @OnClick(R.id.btn_menu_more) public void onClickMenuMore(View view) {
        activity.showOverFlowMenu(view);
    }

    @OnClick(R.id.layout_artist_header) public void onClickHeaderSquare() {
        activity.toggleArtistBio();
    }
}
