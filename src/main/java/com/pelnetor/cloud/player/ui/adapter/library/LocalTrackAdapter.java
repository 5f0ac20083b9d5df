/*
 * Displays local tracks as rows in a RecyclerView. The public and private flags choose what each
 * row shows: a track number or album art, the artist or the album, and light or dark colours. They
 * also control whether the first rows slide in. onBindViewHolder reads these flags on every bind,
 * so changes show up on rows bound later. The holder records its position and forwards taps, long
 * presses and menu taps to the inherited listener.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class LocalTrackAdapter extends TitledLibraryAdapter<RecyclerView.ViewHolder, MLocalTrack> {

    /**
     * When true, rows show a number column instead of album art, and no artwork is loaded.
     */
    public boolean showTrackNumber = false;
    private boolean showArtist = true;
    /**
     * When true, the secondary line shows the album name instead of the artist.
     */
    private boolean showAlbum = false;
    /**
     * When true with showTrackNumber, the number is the row index plus one rather than the track's
     * own number.
     */
    private boolean useRowIndex = false;
    /**
     * Starts at -1 so that position 0 qualifies for the first animation.
     */
    private int lastAnimatedPosition = -1;
    private boolean animateItems = false;
    public boolean darkTheme = false;

    public LocalTrackAdapter(Context context, List<MLocalTrack> items) {
        super(context, items);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocalTrackViewHolder) {
            View itemView = holder.itemView;
            // Slide in the first rows, each one only once
            if (animateItems) {
                // Only positions 0 to 3 animate, and each only once, because lastAnimatedPosition
                // only grows. For example, after row 3 has animated, rebinding row 2 fails 2 > 3
                // and does not animate.
                if (position < 4 && position > lastAnimatedPosition) {
                    lastAnimatedPosition = position;
                    itemView.setTranslationY(100);
                    itemView.setAlpha(0.f);
                    // The row slides up 100 px while fading in. Each row's start delay is 5 ms
                    // times its position, so row 3 waits 15 ms.
                    itemView.animate()
                            .translationY(0).alpha(1.f)
                            .setStartDelay(position * 5)
                            .setInterpolator(new DecelerateInterpolator(2.f))
                            .setDuration(300)
                            .start();
                }
            }

            final LocalTrackViewHolder trackHolder = (LocalTrackViewHolder) holder;
            trackHolder.position = position;
            final MLocalTrack localTrack = items.get(position);

            // A fresh wrapped menu drawable is tinted for the current theme on every bind.
            Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(
                    ContextCompat.getDrawable(context, R.drawable.ic_more_vert_white_24dp));
            if (darkTheme) {
                // The dark theme sets the number and title in plain white. The artist, duration
                // and menu tint all take one value derived from white.
                trackHolder.tvTrackNumber.setTextColor(Color.WHITE);
                trackHolder.tvTitle.setTextColor(Color.WHITE);
                trackHolder.tvArtist.setTextColor(com.afollestad.appthemeengine.d_2.b(Color.WHITE, 100.0F));
                trackHolder.tvDuration.setTextColor(com.afollestad.appthemeengine.d_2.b(Color.WHITE, 100.0F));
                android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, com.afollestad.appthemeengine.d_2.b(Color.WHITE, 100.0F));
            } else {
                // The light theme takes every colour from the theme engine: one value for number
                // and title, another for artist, duration and menu tint.
                trackHolder.tvTrackNumber.setTextColor(com.afollestad.appthemeengine.e_2.f(context));
                trackHolder.tvTitle.setTextColor(com.afollestad.appthemeengine.e_2.f(context));
                trackHolder.tvArtist.setTextColor(com.afollestad.appthemeengine.e_2.g(context));
                trackHolder.tvDuration.setTextColor(com.afollestad.appthemeengine.e_2.g(context));

                android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, com.afollestad.appthemeengine.e_2.g(context));
            }


            trackHolder.ibMenu.setImageDrawable(drawable);

            applySelectionForeground(context, isSelected(position), trackHolder.flRootView);

            if (showTrackNumber) {
                trackHolder.tvTrackNumber.setVisibility(View.VISIBLE);
                // The artwork is hidden and no Glide load is started, so only the number column
                // shows.
                trackHolder.ivArtwork.setVisibility(View.GONE);
                trackHolder.tvTitle.setTypeface(Typeface.DEFAULT);
                // With useRowIndex, position 0 shows "1". Otherwise the track's number goes
                // through lastThreeDigits.
                if (useRowIndex) trackHolder.tvTrackNumber.setText(String.valueOf(position + 1));
                else trackHolder.tvTrackNumber.setText(TextFormatter.lastThreeDigits(localTrack.trackNumber));
            } else {
                // The album art URI is built from the track's albumId. dontAnimate swaps the image
                // without a fade, and the same placeholder covers loading and failure.
                Glide.with(context).load(AlbumArtUri.getAlbumArtUri(localTrack.albumId))
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                        .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                        .into(trackHolder.ivArtwork);
            }

            // showArtist hides the whole secondary line, so album text is hidden too when
            // showAlbum is set.
            if (showArtist) {
                trackHolder.tvArtist.setVisibility(View.VISIBLE);
            } else {
                trackHolder.tvArtist.setVisibility(View.GONE);
            }
            // nullToEmpty keeps a missing title from being shown as null.
            trackHolder.tvTitle.setText(DimenUtils.nullToEmpty(localTrack.title));
            if (showAlbum) {
                trackHolder.tvArtist.setText(DimenUtils.nullToEmpty(localTrack.album));
            } else {
                trackHolder.tvArtist.setText(DimenUtils.nullToEmpty(localTrack.artist));
            }
            // The duration is formatted by TextFormatter from the track's raw duration value.
            trackHolder.tvDuration.setText(TextFormatter.formatDuration(localTrack.duration));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutMode, parent, false);
        return new LocalTrackViewHolder(itemView);
    }

    /**
     * This is an inner class, so its handlers use the adapter's listener.
     */
    public class LocalTrackViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_artwork)
        ImageView ivArtwork;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_artist)
        TextView tvArtist;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_track_number)
        TextView tvTrackNumber;
        @BindView(R.id.ib_menu)
        ImageButton ibMenu;
        @BindView(R.id.track_root_layout)
        FrameLayout flRootView;

        /**
         * This is the bind-time position reported by all three handlers.
         */
        int position;

        LocalTrackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnLongClick(R.id.track_root_layout)
        boolean onLongClickTrackItem() {
            if (listener != null) {
                // The long press reports the stored position and the current adapter position and
                // consumes the press. Without a listener it returns false.
                listener.onSelectionChanged(position, getAdapterPosition());
                return true;
            }
            return false;
        }

        @OnClick(R.id.track_root_layout)
        void onClickTrackItem() {
            // A tap reports the artwork view along with both positions.
            if (listener != null) listener.onItemClick(ivArtwork, position, getAdapterPosition());
        }

        @OnClick(R.id.ib_menu)
        void onClickMenuIcon() {
            // A menu tap reports only the stored position.
            if (listener != null) listener.onMenuClick(position);
        }
    }
}
