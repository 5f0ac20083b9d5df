/*
 * Shows local artists as cards in a RecyclerView. onCreateViewHolder inflates the layout held in
 * layoutMode, and the holder binds its views through ButterKnife. onBindViewHolder sets the name,
 * stats and selection state, then loads the artwork as a bitmap with Glide. Once the bitmap
 * arrives, a Palette colour recolours the info area, the text and the menu icon. The holder
 * records its bound position and forwards card clicks, long clicks and menu taps to the shared
 * listener.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.SdkVersionUtils;
import com.pelnetor.melocloud.free.R;

import java.util.List;

/**
 * context, items, layoutMode, listener, isSelected and applySelectionForeground are inherited
 * rather than declared here.
 */
public final class LocalArtistAdapter extends TitledLibraryAdapter<RecyclerView.ViewHolder, MLocalArtist> {

    public LocalArtistAdapter(Context context, List<MLocalArtist> artistList) {
        super(context, artistList);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same holder serves every layout layoutMode may name. A layout without
        // info_background still binds, because that view is optional. attachToRoot is false
        // because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutMode, parent, false);
        return new LocalArtistViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is left untouched.
        if (holder instanceof LocalArtistViewHolder) {
            // Binding against an empty list returns early instead of throwing on
            // items.get(position).
            if (items.size() == 0) return;
            final LocalArtistViewHolder baseViewHolder = (LocalArtistViewHolder) holder;
            // This is the bind-time position that the click handlers read; they send it along with
            // getAdapterPosition().
            baseViewHolder.position = position;
            final MLocalArtist artist = items.get(position);
            // Selected rows get the selection foreground on the card. Unselected ones have it
            // cleared, since recycled cards may have been selected before.
            applySelectionForeground(context, isSelected(position), baseViewHolder.flRootView);
            if (baseViewHolder.infoBackground != null) {
                // The background is reset to silver on every bind, so a recycled card does not
                // keep the previous artist's palette colour while the new palette is still being
                // computed.
                baseViewHolder.infoBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.silver));
            }
            final MLocalArtist artist1 = items.get(position);
            // The same artist placeholder is used while loading and when the load fails. On
            // failure onResourceReady is not called, so the silver background stays.
            Glide.with(context).load(artist1).asBitmap().placeholder(R.drawable.img_artwork_place_holder_artist_dark_theme)
                    .error(R.drawable.img_artwork_place_holder_artist_dark_theme)
                    .into(new BitmapImageViewTarget(baseViewHolder.ivArtwork) {
                        @Override
                        public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap imageBitmap = (Bitmap) resource;
                            super.onResourceReady(imageBitmap, glideAnimation);
                            baseViewHolder.ivArtwork.setImageBitmap(imageBitmap);

                            // Palette extraction runs asynchronously; onGenerated is called later
                            // with the result.
                            android.support.v7.graphics.Palette.from(imageBitmap).generate(new android.support.v7.graphics.Palette.PaletteAsyncListener() {
                                @Override
                                public final void onGenerated(android.support.v7.graphics.Palette palette) {
                                    // Colour the info area from the artwork; light colours get dark text
                                    if (baseViewHolder.infoBackground != null) {
                                        int pColor = ColorUtils.getPaletteColor(palette);
                                        // When getPaletteColor returns -1, the silver background
                                        // and the theme colours set during bind stay as they are.
                                        if (pColor != -1) {
                                            // The text and icon colour is chosen for contrast:
                                            // black on a light palette colour, white on a dark
                                            // one.
                                            int fontColor = ColorUtils.isLightColor(pColor) ? Color.BLACK : Color.WHITE;
                                            if (baseViewHolder.ibMenu != null) {
                                                Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(
                                                        ContextCompat.getDrawable(context, R.drawable.ic_more_vert_white_24dp));
                                                // mutate() gives this drawable its own state, so
                                                // tinting it does not recolour other drawables
                                                // loaded from the same resource.
                                                android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), fontColor);
                                                baseViewHolder.ibMenu.setImageDrawable(drawable);
                                            }
                                            baseViewHolder.infoBackground.setBackgroundColor(pColor);
                                            // Alpha 130 of 255 dims the stats line to about half
                                            // opacity. With white text this gives 0x82FFFFFF.
                                            baseViewHolder.tvArtistStats.setTextColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(fontColor, 130));
                                            baseViewHolder.tvArtistName.setTextColor(fontColor);
                                        }
                                    }
                                }
                            });
                        }
                    });

            baseViewHolder.tvArtistName.setText(artist.getTitle());
            baseViewHolder.tvArtistStats.setText(artist.getSubtitle());

            // The default menu tint is applied synchronously on every bind; a palette result
            // arriving later replaces this drawable.
            Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(
                    ContextCompat.getDrawable(context, R.drawable.ic_more_vert_white_24dp));
            android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, com.afollestad.appthemeengine.e_2.g(context));
            baseViewHolder.ibMenu.setImageDrawable(drawable);
        }
    }

    /**
     * The holder is an inner class, so its handlers read the adapter's context, items and listener
     * directly.
     */
    public class LocalArtistViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_artwork)
        SquaredImageView ivArtwork;
        @BindView(R.id.tv_artist_name)
        TextView tvArtistName;
        @BindView(R.id.tv_artist_stats)
        TextView tvArtistStats;
        @BindView(R.id.ib_menu)
        ImageButton ibMenu;
        @BindView(R.id.card_view)
        FrameLayout flRootView;
        @BindView(R.id.info_background)
        RelativeLayout infoBackground;

        /**
         * This is set in onBindViewHolder, and the click handlers check it.
         */
        int position;

        public LocalArtistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // setTransitionName exists only from API 21 onward, so older devices skip it.
            if (SdkVersionUtils.isLollipopOrLater()) {
                ivArtwork.setTransitionName(context.getString(R.string.transition_artist_image));
            }
        }

        @OnLongClick(R.id.card_view)
        public boolean onLongClickArtistItem() {
            // Without a listener the method returns false, leaving the press unconsumed.
            if (listener != null) {
                listener.onSelectionChanged(position, getAdapterPosition());
                return true;
            }
            return false;
        }

        @OnClick(R.id.card_view)
        public void onClickTrackItem() {
            // The guard ignores taps on a row with no position, or whose stored position now lies
            // beyond a list that has shrunk.
            if (position == RecyclerView.NO_POSITION || position >= items.size()) return;
            if (listener != null) listener.onItemClick(ivArtwork, position, getAdapterPosition());
        }

        @OnClick(R.id.ib_menu)
        public void onClickMenuIcon() {
            // The same bounds guard protects the menu callback.
            if (position == RecyclerView.NO_POSITION || position >= items.size()) return;
            if (listener != null) listener.onMenuClick(position);
        }
    }
}
