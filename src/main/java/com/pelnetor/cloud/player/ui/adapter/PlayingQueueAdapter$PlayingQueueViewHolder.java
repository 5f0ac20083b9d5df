/*
 * Holds the views of one playing-queue row and reports taps and highlight changes. Clicks find the
 * row's current index through getAdapterPosition and forward it to the adapter's queueListener
 * when one is set. onItemSelected and onItemClear are the ItemTouchViewHolder hooks: the first
 * sets a highlight background on the row and the second removes it.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.ui.touch.ItemTouchViewHolder;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.melocloud.free.R;

public class PlayingQueueAdapter$PlayingQueueViewHolder extends RecyclerView.ViewHolder
        implements ItemTouchViewHolder {
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.tv_artist) TextView tvArtist;
    @Bind(R.id.tv_duration) TextView tvDuration;
    @Bind(R.id.handle) ImageView handleView;
    @Bind(R.id.ib_menu) ImageButton ibMenu;
    @Bind(R.id.track_root_layout) FrameLayout trackRootLayout;
    @Bind(R.id.iv_artwork) ImageView ivArtwork;

    final PlayingQueueAdapter adapter;

    public PlayingQueueAdapter$PlayingQueueViewHolder(PlayingQueueAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.ib_menu)
    public void onClickMenuIcon(View view) {
        // Reads the live adapter position. NO_POSITION means the holder has no current place in
        // the data, and in that case the tap does nothing.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            MTrack track = adapter.tracks.get(position);
            if (adapter.queueListener != null) {
                adapter.queueListener.onMenuClick(view, track, position);
            }
        }
    }

    @OnClick(R.id.track_root_layout)
    public void onClickTrackItem(View view) {
        try {
            // An invalid index such as NO_POSITION makes this lookup throw. The catch below
            // swallows the exception, so the listener is skipped.
            adapter.tracks.get(getAdapterPosition());
            if (adapter.queueListener != null) {
                adapter.queueListener.onTrackClick(
                        getAdapterPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemSelected() {
        // The highlight color depends on the theme: it is derived from black in the dark theme and
        // from white otherwise.
        int backgroundColor =
                ThemeManager.getInstance().darkTheme
                        ? ColorUtils.getSelectedBackgroundColor(Color.BLACK) :
                        ColorUtils.getSelectedBackgroundColor(Color.WHITE);
        itemView.setBackgroundColor(backgroundColor);
    }

    @Override
    public final void onItemClear() {
        // Color 0 is fully transparent. It removes the highlight rather than restoring any earlier
        // background.
        itemView.setBackgroundColor(0);
    }
}
