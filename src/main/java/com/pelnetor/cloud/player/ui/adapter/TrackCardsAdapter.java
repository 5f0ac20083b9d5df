/*
 * Shows a list of track metadata as cards with artwork, title and subtitle, coloring each card
 * from a palette of its artwork once the image loads. setTracks swaps the list and refreshes the
 * whole view; onCreateViewHolder inflates a card and binds its fields through ButterKnife, and
 * onBindViewHolder fills it in. Card clicks go to the optional itemClickListener with the holder's
 * adapter position.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

public final class TrackCardsAdapter extends RecyclerView.Adapter {
    /**
     * May be null; clicks are ignored then.
     */
    public BaseLibraryAdapter.ItemActionListener itemClickListener;
    public List<MediaMetadataCompat> tracks;
    private Context context;

    public TrackCardsAdapter(Context context) {
        this.context = context;
        tracks = new ArrayList<MediaMetadataCompat>();
    }

    /**
     * The list is stored by reference, not copied, so later changes to it show on the next bind
     * but reach the view only after another notify call; passing null makes getItemCount fail.
     */
    public final void setTracks(List<MediaMetadataCompat> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return tracks.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final TrackCardViewHolder holder = (TrackCardViewHolder) vh;
        MediaMetadataCompat track = tracks.get(position);
        holder.tvTitle.setText(track.getDescription().getTitle());
        holder.tvSubtitle.setText(track.getDescription().getSubtitle());
        holder.tvTitle.setTextColor(Color.WHITE);
        // The subtitle uses alpha 170 of 255, about two thirds opaque, so it reads as secondary to
        // the title.
        holder.tvSubtitle.setTextColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(Color.WHITE, 170));
        // Resets the card to dark gray and white text colors on every bind, because a recycled
        // holder would otherwise keep the previous track's palette colors until the new palette
        // arrives.
        holder.backgroundInfo.setBackgroundColor(Color.DKGRAY);
        // Tint the card background and texts from the artwork palette
        com.github.a.a.b_2 glidePalette = com.github.a.a.b_2.a(track.getString("android.media.metadata.ALBUM_ART_URI")).b()
                .b(new com.github.a.a.a_2.a_3() {
            @Override
            public final void a(android.support.v7.graphics.Palette palette) {
                int color = ColorUtils.getPaletteColor(palette);
                // A return of -1 from getPaletteColor leaves the dark gray background and white
                // texts set above.
                if (color != -1) {
                    // Light backgrounds get black text and dark ones white, with the subtitle
                    // again at alpha 170.
                    int textColor = ColorUtils.isLightColor(color) ? Color.BLACK : Color.WHITE;
                    holder.backgroundInfo.setBackgroundColor(color);
                    holder.tvSubtitle.setTextColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(textColor, 170));
                    holder.tvTitle.setTextColor(textColor);
                }
            }
        });
        // The same drawable shows while loading and on error; glidePalette, which holds the
        // palette callback above, is passed as the request listener.
        Glide.with(context).load(track.getString("android.media.metadata.ALBUM_ART_URI"))
                .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .centerCrop().listener(glidePalette).into(holder.ivArtwork);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // Passing the parent with attachToRoot false gives the card layout params from the
        // RecyclerView while leaving attachment to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(
                R.layout.card_item_recycler_view, parent, false);
        TrackCardViewHolder vh = new TrackCardViewHolder(v);
        return vh;
    }

    public class TrackCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_artwork)
        SquaredImageView ivArtwork;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.background)
        LinearLayout backgroundInfo;

        public TrackCardViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the fields below and sets the card click handler; it must run
            // before onBindViewHolder reads them.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.card_view)
        public void onItemClicked(View view) {
            // getAdapterPosition is sent as both position arguments; it can be
            // RecyclerView.NO_POSITION if the holder's item was removed before layout catches up.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view,
                        getAdapterPosition(), getAdapterPosition());
            }
        }
    }
}
