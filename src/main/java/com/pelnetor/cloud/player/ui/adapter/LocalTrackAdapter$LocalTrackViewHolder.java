/*
 * Holds the views of one local-track row and turns taps on the row into calls to the owning
 * adapter's listeners. On each bind the adapter writes the row's index into position. Each handler
 * then looks up adapter.tracks at that index before forwarding to itemClickListener or
 * itemLongClickListener, and either listener may be null. The handlers pass the bound index
 * together with getAdapterPosition.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.pelnetor.cloud.player.common.AnalyticsTracker;
import com.pelnetor.cloud.player.domain.model.MLocalTrack;
import com.pelnetor.melocloud.free.R;

public class LocalTrackAdapter$LocalTrackViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_artwork) ImageView ivArtwork;
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.tv_artist) TextView tvArtist;
    @Bind(R.id.tv_duration) TextView tvDuration;
    @Bind(R.id.tv_track_number) TextView tvTrackNumber;
    @Bind(R.id.track_root_layout) FrameLayout flRootView;
    @Bind(R.id.ib_menu) ImageButton ibMenu;

    final LocalTrackAdapter adapter;
    /**
     * Written by LocalTrackAdapter.onBindViewHolder and read by all three handlers.
     */
    int position;

    public LocalTrackAdapter$LocalTrackViewHolder(LocalTrackAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.ib_menu)
    public void onClickMenuIcon(View v)
    {
        MLocalTrack track = adapter.tracks.get(position);
        if (adapter.itemClickListener != null) {
            getAdapterPosition();
            adapter.itemClickListener.onMenuClick(v, ivArtwork, track, position);
        }
    }

    @OnClick(R.id.track_root_layout)
    public void onClickTrackItem(View v) {
        // Any exception from the analytics calls or the list lookup is printed and swallowed, so a
        // failing tap does nothing instead of crashing.
        try {
            AnalyticsTracker.getInstance().set("&cd", "Home Screen");
            // Analytics are sent before the track lookup, so the event is recorded even when the
            // lookup then fails.
            AnalyticsTracker.getInstance().send(new com.google.android.gms.analytics.p().a("Action").b("Listen a song within Songs Fragment").a());
            MLocalTrack track = adapter.tracks.get(position);
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onTrackClick(track, position,
                        getAdapterPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLongClick(R.id.track_root_layout)
    public boolean onLongClickTrackItem(View v) {
        adapter.tracks.get(position);

        // The long press is consumed only when a listener exists. With no listener it returns
        // false, which leaves the press unhandled.
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onTrackLongClick(position,
                    getAdapterPosition());
            return true;
        }

        return false;
    }
}
