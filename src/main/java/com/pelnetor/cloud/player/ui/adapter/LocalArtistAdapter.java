/*
 * Feeds a list of local artists to a RecyclerView as cards showing the artist image, name, and
 * song and album counts, and supplies section letters to the sectioned base class. Binding stores
 * the index in the holder for its click handlers and resets colors and menu tint. It then loads
 * the artist image through a cache-backed loader, with an ArtistImageCallback for this adapter and
 * holder. applyTheme recolors a row from a palette swatch.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetor.cloud.player.domain.model.MLocalArtist;
import com.pelnetor.cloud.player.image.ArtworkRequests;
import com.pelnetor.cloud.player.image.CacheProvider;
import com.pelnetor.cloud.player.image.ImageLoader;
import com.pelnetor.cloud.player.image.ImageOptions;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class LocalArtistAdapter extends SectionedRecyclerAdapter<RecyclerView.ViewHolder> {

    Context context;
    /* package local */ List<MLocalArtist> artists;
    public ArtistClickListener clickListener;
    public ArtistLongClickListener longClickListener;
    public int layoutResId = R.layout.layout_local_artist_item;

    public LocalArtistAdapter(Context context, List<MLocalArtist> artists) {
        this.context = context;
        this.artists = artists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(layoutResId, parent, false);
        return new LocalArtistAdapter$LocalArtistViewHolder(this, v);
    }

    @Override
    public long getItemId(int position) {
        return artists.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list, the whole bind is skipped and no artist lookup is attempted.
        if(holder instanceof LocalArtistAdapter$LocalArtistViewHolder && artists.size() != 0) {
            final LocalArtistAdapter$LocalArtistViewHolder viewHolder = (LocalArtistAdapter$LocalArtistViewHolder) holder;
            viewHolder.position = position;

            final MLocalArtist track = artists.get(position);

            // Holders are recycled, so card color, info background and menu tint are set on every
            // bind instead of being kept from the previous artist.
            applyCardColor(context, getSwatch(position), viewHolder.flRootView);

            if(viewHolder.infoBackground != null) {
                viewHolder.infoBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.silver));
            }

            // The image is requested by artist name, not by id, through a loader built with the
            // cache from CacheProvider.
            final com.squareup.b.bb requestCreator = ImageLoader.createWithCache(context, CacheProvider.get(context))
                    .a(ArtworkRequests.artistImageUri(artists.get(position).artistName))
                    .a(ImageOptions.artistPlaceholder())
                    .b(ImageOptions.artistPlaceholder());
            requestCreator.a = true;

            final ArtistImageCallback callback = new ArtistImageCallback(this, viewHolder);

            requestCreator.a()
                    .a(viewHolder.ivArtwork, callback);

            viewHolder.tvArtistName.setText(TextFormatter.format(track.artistName));
            // Each count both picks the plural form and fills it, so 12 songs and 1 album join two
            // separately chosen strings around " | ".
            viewHolder.tvArtistStats.setText(String.format("%s | %s",
                    context.getResources().getQuantityString(R.plurals.numberOfSongs,
                            track.trackCount, track.trackCount),
                    context.getResources().getQuantityString(R.plurals.numberOfAlbums,
                            track.albumCount, track.albumCount)));

            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_black_36dp));
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, ColorUtils.getIconColorRes()));
            viewHolder.ibMenu.setImageDrawable(drawable);
        }
    }

    /**
     * Leaves the row as it is when infoBackground is null or the swatch color is -1. Otherwise the
     * info area takes the swatch color, and the name and menu icon turn black on a light color or
     * white on a dark one.
     */
    private void applyTheme(android.support.v7.c.e swatch,
            ImageButton ibMenu, TextView tvArtistName, TextView tvArtistStats,
            RelativeLayout infoBackground) {
        if (infoBackground != null) {

            int color = ColorUtils.getSwatchColor(swatch);

            if (color != -1) {
                int textColor = ColorUtils.isLightColor(color) ? Color.BLACK : Color.WHITE;

                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_black_36dp));
                // mutate() keeps this tint from spreading to other drawables loaded from the same
                // resource.
                DrawableCompat.setTint(drawable.mutate(), textColor);

                ibMenu.setImageDrawable(drawable);

                infoBackground.setBackgroundColor(color);
                // The stats line uses alpha 130 of 255, about 51% opacity.
                tvArtistStats.setTextColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(textColor, 130));
                tvArtistName.setTextColor(textColor);
            }

        }
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public Character getSectionTitle(int position) {
        if (position >= 0 && position < artists.size()) {
            MLocalArtist artist = artists.get(position);
            if (TextUtils.isEmpty(artist.artistName)) {
                return (char) ' ';
            }
            char firstLetter = artist.artistName.charAt(0);
            return Character.isDigit(firstLetter) ? '#' : firstLetter;
        }
        return (char) ' ';
    }
}
