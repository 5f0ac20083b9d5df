/*
 * Holds the views of one artist row and forwards its taps to the owning adapter's listeners. The
 * adapter stores the bound index in position. Each handler first requires that index to be neither
 * -1 nor at or beyond adapter.artists.size(). It then fetches the artist and calls clickListener
 * or longClickListener if set, passing the index and getAdapterPosition().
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

import com.pelnetor.cloud.player.domain.model.MLocalArtist;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.cloud.player.util.DeviceUtils;
import com.pelnetor.melocloud.free.R;

public class LocalArtistAdapter$LocalArtistViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.card_view)
    /* package local */ FrameLayout flRootView;
    @Bind(R.id.iv_artwork)
    /* package local */ SquaredImageView ivArtwork;
    @Bind(R.id.tv_artist_name)
    /* package local */ TextView tvArtistName;
    @Bind(R.id.tv_artist_stats)
    /* package local */ TextView tvArtistStats;
    @Bind(R.id.ib_menu)
    /* package local */ ImageButton ibMenu;
    @Bind(R.id.info_background)
    /* package local */ RelativeLayout infoBackground;

    final LocalArtistAdapter adapter;
    int position;

    public LocalArtistAdapter$LocalArtistViewHolder(LocalArtistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);

        // The transition name is set only where DeviceUtils reports support, which lets the
        // artwork pair with a same-named view in a shared-element transition.
        if (DeviceUtils.supportsTransitions()) {
            ivArtwork.setTransitionName(adapter.context.getString(R.string.transition_artist_image));
        }

    }

    @OnClick(R.id.ib_menu)
    public void onClickMenuIcon(View view) {
        // An unset or stale index makes the tap do nothing instead of failing on the lookup.
        if (position != -1 && position < adapter.artists.size()) {
            final MLocalArtist artist = adapter.artists.get(position);

            if (adapter.clickListener != null) {
                adapter.clickListener.onArtistMenuClick(view, artist, position);
            }
        }
    }

    @OnClick(R.id.card_view)
    public void onClickTrackItem(View view) {
        if (position != -1 && position < adapter.artists.size()) {
            final MLocalArtist artist = adapter.artists.get(position);

            if (adapter.clickListener != null) {
                // The artwork view is passed first, not the tapped card. getAdapterPosition() is
                // -1 when the holder has no adapter position.
                adapter.clickListener.onArtistClick(ivArtwork, artist, position, getAdapterPosition());
            }
        }
    }

    @OnLongClick(R.id.card_view)
    public boolean onLongClickArtistItem(View view) {
        // Like the click handlers, this lookup ignores a stored position that is -1 or no
        // longer inside the list.
        if (position == -1 || position >= adapter.artists.size()) {
            return false;
        }
        final MLocalArtist artist = adapter.artists.get(position);

        // True consumes the long press, so no click follows. Without a listener, the press is left
        // unconsumed.
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onArtistLongClick(position, getAdapterPosition());
            return true;
        } else {
            return false;
        }
    }
}
