/*
 * Holds the views of one album row and turns taps on it into calls on the owning adapter's
 * listeners. On each bind the adapter writes the list index into position. Each handler reads the
 * album at that index from adapter.albums and passes it, with the index, to clickListener or
 * longClickListener when one is set.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.pelnetor.cloud.player.domain.model.MLocalAlbum;
import com.pelnetor.cloud.player.ui.activity.AnalyticsTracker;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class LocalAlbumAdapter$LocalAlbumViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.card_view)
    /* package local */ FrameLayout flRootView;
    @Bind(R.id.iv_artwork)
    /* package local */ SquaredImageView ivArtwork;
    @Bind(R.id.tv_album_name)
    /* package local */ TextView tvAlbumName;
    @Bind(R.id.tv_album_artist_name)
    /* package local */ TextView tvAlbumArtistName;
    @Bind(R.id.ib_menu)
    /* package local */ ImageButton ibMenu;
    @Bind(R.id.info_background)
    /* package local */ RelativeLayout infoBackground;

    final LocalAlbumAdapter adapter;
    /**
     * Listeners receive both this stored index and getAdapterPosition(). The latter can differ
     * after the list changes and is -1 when the holder has no adapter position.
     */
    int position;

    public LocalAlbumAdapter$LocalAlbumViewHolder(LocalAlbumAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.ib_menu)
    public void onClickMenuIcon(View view) {
        final MLocalAlbum album = adapter.albums.get(position);

        if (adapter.clickListener != null) {
            adapter.clickListener.onAlbumMenuClick(view, album, position);
        }
    }

    @OnClick(R.id.card_view)
    public void onClickTrackItem(View view) {
        // Any exception from the album lookup or the tracker calls is caught and printed. In that
        // case no click listener is called.
        try {
            final MLocalAlbum album = adapter.albums.get(position);

            AnalyticsTracker.getTracker().a("&cd", "Music List");
            AnalyticsTracker.getTracker().a(new com.google.android.gms.analytics.p()
                    .a("Action")
                    .b("View Album details")
                    .a());

            if (adapter.clickListener != null) {
                // The artwork view, not the tapped card, is passed as the listener's first
                // argument.
                adapter.clickListener.onAlbumClick(ivArtwork, album, position, getAdapterPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLongClick(R.id.card_view)
    public boolean onLongClickAlbumItem(View view) {
        final MLocalAlbum album = adapter.albums.get(position);

        // Returning true consumes the long press, so the card's click handler does not also run.
        // With no long-click listener, false leaves the press unconsumed.
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onAlbumLongClick(position, getAdapterPosition());
            return true;
        } else {
            return false;
        }
    }
}
