/*
 * Feeds a list of local albums to a RecyclerView as cards showing artwork, album name and album
 * artist, and supplies section letters and sort labels to the sectioned base class. The holder
 * keeps each row's index so its click handlers fetch the same album from albums. Binding resets
 * the row's colors and menu tint, then starts an artwork load whose palette and target callbacks
 * receive this adapter and the holder. applyTheme recolors a row from a palette swatch.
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

import com.pelnetor.cloud.player.domain.model.MLocalAlbum;
import com.pelnetor.cloud.player.image.ArtworkRequests;
import com.pelnetor.cloud.player.image.ImageLoader;
import com.pelnetor.cloud.player.image.ImageOptions;
import com.pelnetor.cloud.player.ui.artwork.ArtworkRequestCreator;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class LocalAlbumAdapter extends SectionedRecyclerAdapter<RecyclerView.ViewHolder> {

    Context context;
    /* package local */ List<MLocalAlbum> albums;
    public AlbumClickListener clickListener;
    public AlbumLongClickListener longClickListener;
    /**
     * Read only in onCreateViewHolder, so changing it affects only holders created afterwards.
     */
    public int layoutResId = R.layout.layout_local_album_item;

    public LocalAlbumAdapter(Context context, List<MLocalAlbum> albums) {
        this.context = context;
        this.albums = albums;

        // With stable ids on, getItemId must return the same value for the same album on every
        // bind; here that value is the album's hashCode.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return albums.get(position).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(layoutResId, parent, false);
        return new LocalAlbumAdapter$LocalAlbumViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LocalAlbumAdapter$LocalAlbumViewHolder) {
            final LocalAlbumAdapter$LocalAlbumViewHolder viewHolder = (LocalAlbumAdapter$LocalAlbumViewHolder) holder;
            // Recorded so the holder's click handlers can later look up this same album.
            viewHolder.position = position;

            final MLocalAlbum album = albums.get(position);

            // Holders are recycled, so the card color, info background and menu tint are set on
            // every bind instead of being kept from the previous album.
            applyCardColor(context, getSwatch(position), viewHolder.flRootView);

            if (viewHolder.infoBackground != null) {
                viewHolder.infoBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.silver));
            }

            final ArtworkRequestCreator creator = ArtworkRequestCreator
                    .create(TextFormatter.format(album.albumId).toString(), viewHolder.ivArtwork)
                    .withPalette()
                    .withPaletteListener(new AlbumImageCallback(this, viewHolder));

            creator.callback = new AlbumTargetCallback(this, viewHolder, album);

            final com.squareup.b.bb requestCreator = ImageLoader.create(context)
                    .a(ArtworkRequests.albumArtUri(album.albumId))
                    .b(ImageOptions.albumPlaceholder())
                    .a(ImageOptions.albumPlaceholder())
                    .a("ALBUM");
            requestCreator.a = true;
            requestCreator.a()
                    .a(viewHolder.ivArtwork, creator);

            viewHolder.tvAlbumArtistName.setText(TextFormatter.format(album.albumArtistName));
            viewHolder.tvAlbumName.setText(TextFormatter.format(album.albumName));

            // Re-tinting with the app icon color undoes any black or white tint that applyTheme
            // gave a recycled holder.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_black_36dp));
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, ColorUtils.getIconColorRes()));
            viewHolder.ibMenu.setImageDrawable(drawable);
        }
    }

    /**
     * Does nothing when infoBackground is null or the swatch color is -1. Otherwise the info area
     * takes the swatch color, and the name, artist line and menu icon turn black on a light color
     * or white on a dark one.
     */
    public final void applyTheme(android.support.v7.c.e swatch, ImageButton ibMenu,
            TextView tvAlbumName, TextView tvAlbumArtistName,
            RelativeLayout infoBackground) {
        if (infoBackground != null) {

            int color = ColorUtils.getSwatchColor(swatch);

            if (color != -1) {
                int textColor = ColorUtils.isLightColor(color) ? Color.BLACK : Color.WHITE;

                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_black_36dp));
                // mutate() gives this drawable its own state, so the tint does not carry over to
                // other drawables loaded from the same resource.
                DrawableCompat.setTint(drawable.mutate(), textColor);
                ibMenu.setImageDrawable(drawable);

                infoBackground.setBackgroundColor(color);
                // The artist line uses the same color at alpha 130 of 255 (about 51%), so black
                // becomes 0x82000000.
                tvAlbumArtistName.setTextColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(textColor, 130));
                tvAlbumName.setTextColor(textColor);
            }
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public Character getSectionTitle(int position) {
        if (position >= 0 && position < albums.size()) {
            MLocalAlbum album = albums.get(position);
            if (TextUtils.isEmpty(album.albumName)) {
                return (char) ' ';
            }
            char firstLetter = album.albumName.charAt(0);
            return Character.isDigit(firstLetter) ? '#' : firstLetter;
        }
        return (char) ' ';
    }

    @Override
    public String getSortLabel(int position) {
        String label = "";
        if (position >= 0) {
            MLocalAlbum album = albums.get(position);
            switch (sortOrder) {
                case "artist":
                    label = TextFormatter.format(album.albumArtistName);
                    break;
                case "minyear DESC":
                    label = TextFormatter.format(album.year + "");
                    break;
            }
        }
        return label;
    }

}
