/*
 * Shows local albums as cards in a RecyclerView. Each bind does several things in turn. It applies
 * the card's selection state and resets the info area. It starts a Glide artwork load whose
 * listener takes a colour from the loaded art and recolours the info area, the text and the menu
 * icon. Last, it fills in the album name, artist and year. Optional views are checked for null
 * throughout, so the adapter works with layouts that omit them. Taps, long presses and menu taps
 * go from the holder to the base adapter's listener.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class LocalAlbumAdapter extends TitledLibraryAdapter<RecyclerView.ViewHolder, MLocalAlbum> {

    public LocalAlbumAdapter(Context context, List<MLocalAlbum> entities) {
        super(context, entities);
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalAlbumViewHolder(LayoutInflater.from(context).inflate(
                layoutMode, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof LocalAlbumViewHolder) {
            final LocalAlbumViewHolder viewHolder = (LocalAlbumViewHolder) holder;
            viewHolder.position = position;
            MLocalAlbum entity = items.get(position);

            // Called on every bind, so a recycled card is styled for this position's selection
            // state rather than for its previous item's.
            applySelectionForeground(context, isSelected(position), viewHolder.flRootView);

            if (viewHolder.infoBackground != null) {
                // Reset to the neutral colour first, so a recycled card shows no leftover colour
                // from its previous album while the new artwork loads.
                viewHolder.infoBackground.setBackgroundColor(ContextCompat.getColor(
                        context, R.color.silver));
            }

            // Keyed by the same artwork URI that Glide loads below. Its callback receives the
            // Palette built from that image.
            com.github.a.a.b_2 paletteRequest = com.github.a.a.b_2.a(AlbumArtUri.getAlbumArtUri(entity.albumId)
                            .toString())
                    .b()
                    .b(new com.github.a.a.a_2.a_3() {
                        @Override
                        public void a(android.support.v7.graphics.Palette palette) {
                            ImageButton ibMenu = viewHolder.ibMenu;
                            TextView tvAlbumName = viewHolder.tvAlbumName;
                            TextView tvAlbumArtistName = viewHolder.tvAlbumArtistName;
                            RelativeLayout infoBackground = viewHolder.infoBackground;

                            // Colour the info area from the artwork and pick a readable text colour
                            if (infoBackground != null) {
                                int defaultColor = ColorUtils.getPaletteColor(palette);
                                // -1 is treated as no usable colour and leaves the neutral look.
                                // As an int, -1 also equals opaque white, so a white result is
                                // skipped as well.
                                if (defaultColor != -1) {
                                    int textColor;
                                    // Black text on light backgrounds and white on dark ones keeps
                                    // the labels readable.
                                    textColor = (ColorUtils.isLightColor(defaultColor)) ?
                                            Color.BLACK :
                                            Color.WHITE;
                                    if (ibMenu != null) {
                                        Drawable menuDrawable = ContextCompat.getDrawable(context,
                                                R.drawable.ic_more_vert_white_24dp).mutate();
                                        android.support.v4.graphics.drawable.DrawableCompat.setTint(menuDrawable, textColor);
                                        ibMenu.setImageDrawable(menuDrawable);
                                    }
                                    infoBackground.setBackgroundColor(defaultColor);
                                    if (tvAlbumArtistName != null) {
                                        tvAlbumArtistName.setTextColor(
                                                android.support.v4.graphics.ColorUtils.setAlphaComponent(textColor, 0xAA));
                                    }
                                    tvAlbumName.setTextColor(textColor);
                                }
                            }
                        }
                    });

            // dontAnimate makes the swap from placeholder to art instant. paletteRequest is
            // attached as this load's listener, so the recolouring follows the loaded art.
            Glide.with(context)
                    .load(AlbumArtUri.getAlbumArtUri(entity.albumId))
                    .placeholder(R.drawable.img_artwork_place_holder_album_dark_theme)
                    .error(R.drawable.img_artwork_place_holder_album_dark_theme)
                    .dontAnimate()
                    .listener(paletteRequest)
                    .into(viewHolder.ivArtwork);

            if (viewHolder.tvAlbumArtistName != null) {
                viewHolder.tvAlbumArtistName.setText(DimenUtils.formatText(entity.albumArtistName));
            }

            if (viewHolder.tvYear != null) {
                // The concatenation turns the year into text. A bare int passed to setText would
                // be treated as the id of a string resource.
                viewHolder.tvYear.setText("" + entity.year);
            }

            viewHolder.tvAlbumName.setText(DimenUtils.formatText(entity.albumName));
        }
    }

    public class LocalAlbumViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_artwork)
        SquaredImageView ivArtwork;

        @BindView(R.id.tv_album_name)
        TextView tvAlbumName;

        /**
         * These optional fields are Nullable to match the optional lookups in the binding class.
         */
        @BindView(R.id.tv_album_artist_name)
        @Nullable
        TextView tvAlbumArtistName;

        @BindView(R.id.info_background)
        @Nullable
        RelativeLayout infoBackground;

        @BindView(R.id.ib_menu)
        @Nullable
        ImageButton ibMenu;

        @BindView(R.id.tv_year)
        @Nullable
        TextView tvYear;

        @BindView(R.id.card_view)
        CardView flRootView;

        int position;

        public LocalAlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Optional, because a layout without a menu button has nothing to attach this handler to.
         */
        @OnClick(R.id.ib_menu)
        @Optional
        public void onClickMenuIcon() {
            if (listener != null) {
                listener.onMenuClick(position);
            }
        }

        /**
         * Reports both the stored bind position and the holder's current adapter position. It
         * returns true only when a listener handled the press, so no click follows it.
         */
        @OnLongClick(R.id.card_view)
        public boolean onLongClickAlbumItem() {
            if (listener != null) {
                listener.onSelectionChanged(position, getAdapterPosition());
                return true;
            }
            return false;
        }

        @OnClick(R.id.card_view)
        public void onClickItem() {
            if (listener != null) {
                // getAdapterPosition can differ from the stored position while adapter changes are
                // pending. It returns NO_POSITION once the item has been removed.
                listener.onItemClick(ivArtwork, position, getAdapterPosition());
            }
        }
    }
}
