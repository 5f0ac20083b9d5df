/*
 * Fills a sectioned list of local tracks, binding each MLocalTrack into a row held by
 * LocalTrackAdapter$LocalTrackViewHolder. The display switches are public fields that are read at
 * bind time, so a change shows on the next bind: track numbers, artist line, album as subtitle,
 * selection and entry animation. selectedPosition draws one row in the theme's accent color. A
 * track that carries an mTrack shows that track's title, username and artwork; any other track
 * shows its local tags and album art. getSectionTitle and getSortKeyLabel give the base class the
 * section character and a label chosen by the inherited sortOrder.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import timber.log.Timber;

import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.domain.model.MLocalTrack;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.imaging.ArtworkCache;
import com.pelnetor.cloud.player.imaging.ArtworkRequests;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.NumberFormatter;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class LocalTrackAdapter extends SectionedRecyclerAdapter<RecyclerView.ViewHolder> {

    public List<MLocalTrack> tracks;
    public boolean showTrackNumber = false;
    public boolean showArtist = true;
    public boolean useAlbumAsSubtitle = false;
    public boolean showSelection = false;
    Context context;
    public LocalTrackClickListener itemClickListener;
    public LocalTrackLongClickListener itemLongClickListener;
    /**
     * The highest position animated so far. Positions at or below it are skipped, so scrolling
     * back does not replay the entry effect.
     */
    private int lastAnimatedPosition = -1;
    public boolean animateEntries = false;

    /**
     * -1 means no row is highlighted. Within this class only setSelectedPosition writes it, and
     * that method rejects out-of-range values.
     */
    public int selectedPosition = -1;

    public LocalTrackAdapter(Context context, List<MLocalTrack> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    /**
     * Indices outside 0..size-1 are ignored, so this method cannot reset the selection to -1. A
     * valid index redraws the whole list, which repaints both the old and the new highlighted
     * rows.
     */
    public final void setSelectedPosition(int position) {
        if (position >= 0 && position < tracks.size()) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from one layout, whatever the viewType.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_local_track_item,
                parent, false);
        return new LocalTrackAdapter$LocalTrackViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unchanged.
        if (holder instanceof LocalTrackAdapter$LocalTrackViewHolder) {
            final View itemView = holder.itemView;
            if (animateEntries) {
                // Only the first four positions animate, and each only once. The row starts 100
                // pixels lower and fully transparent, then slides up and fades in over 300 ms. The
                // delay is five times the position, so position 3 starts 15 ms after position 0.
                if (position < 4 && position > lastAnimatedPosition) {
                    lastAnimatedPosition = position;
                    itemView.setTranslationY(100);
                    itemView.setAlpha(0.f);
                    itemView.animate()
                            .translationY(0).alpha(1.f)
                            .setStartDelay(position * 5)
                            .setInterpolator(new DecelerateInterpolator(2.f))
                            .setDuration(300)
                            .start();
                }

            }

            LocalTrackAdapter$LocalTrackViewHolder viewHolder = (LocalTrackAdapter$LocalTrackViewHolder) holder;
            // Stored so the holder's click handlers can find this row's track.
            viewHolder.position = position;

            MLocalTrack track = tracks.get(position);
            // Both branches set the colors explicitly because a recycled holder keeps whatever the
            // previous bind left. In the selected row the title takes the full accent color and
            // the artist the accent at alpha 200 of 255.
            if (selectedPosition == position) {
                if (showTrackNumber)
                    viewHolder.tvTrackNumber.setTextColor(ThemeManager.getInstance().accentColor);
                viewHolder.tvTitle.setTextColor(ThemeManager.getInstance().accentColor);
                viewHolder.tvArtist.setTextColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(
                        ThemeManager.getInstance().accentColor, 200));
                viewHolder.tvTrackNumber.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                viewHolder.tvTrackNumber.setTypeface(Typeface.DEFAULT);
                viewHolder.tvTrackNumber.setTextColor(ContextCompat.getColor(context,
                        ColorUtils.getPrimaryTextColorRes()));
                viewHolder.tvTitle.setTextColor(ContextCompat.getColor(context,
                        ColorUtils.getPrimaryTextColorRes()));
                viewHolder.tvArtist.setTextColor(ContextCompat.getColor(context,
                        ColorUtils.getSecondaryTextColorRes()));
            }

            updateItemBackground(context, isItemSelected(position), viewHolder.flRootView);

            // A null mTrack marks a purely local track. Either its formatted track number replaces
            // the artwork, or album art is loaded by albumId with an ArtworkLoadCallback tied to
            // this track and holder.
            if (track.mTrack == null) {
                if (showTrackNumber) {
                    viewHolder.tvTrackNumber.setVisibility(View.VISIBLE);
                    viewHolder.ivArtwork.setVisibility(View.GONE);
                    viewHolder.tvTitle.setTypeface(Typeface.DEFAULT);
                    viewHolder.tvTrackNumber.setText(NumberFormatter.formatTrackNumber(track.trackNumber));
                } else {
                    com.squareup.b.bb request = ImageLoader.with(context)
                            .a(ArtworkRequests.forAlbumId(track.albumId))
                            .b(ImageOptions.placeholder())
                            .a(ImageOptions.placeholder());
                    request.a = true;
                    request.a()
                            .a(viewHolder.ivArtwork, new ArtworkLoadCallback(this, track, viewHolder));
                }

                if (showArtist) {
                    viewHolder.tvArtist.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvArtist.setVisibility(View.GONE);
                }
                viewHolder.tvTitle.setText(TextFormatter.format(track.title));
                // The subtitle shows the album when useAlbumAsSubtitle is set and the artist
                // otherwise.
                if (useAlbumAsSubtitle) {
                    viewHolder.tvArtist.setText(TextFormatter.format(track.album));
                } else {
                    viewHolder.tvArtist.setText(TextFormatter.format(track.artist));
                }
                viewHolder.tvDuration.setText(NumberFormatter.formatDuration(track.duration));
            } else {
                // These rows always hide the track number and show artwork. A non-empty artwork
                // URL is loaded directly; otherwise the art is looked up by album name through
                // ArtworkCache.
                viewHolder.tvTrackNumber.setVisibility(View.GONE);
                viewHolder.ivArtwork.setVisibility(View.VISIBLE);
                String artworkUrl = track.mTrack.getArtworkUrl(MTrack.ArtworkSize.CROP);
                if (!TextUtils.isEmpty(artworkUrl)) {
                    com.squareup.b.bb request = ImageLoader.with(context).a(artworkUrl);
                    request.a = true;
                    request.a().b(ImageOptions.placeholder())
                            .a(ImageOptions.placeholder())
                            .a(viewHolder.ivArtwork, null);

                } else {
                    com.squareup.b.bb request = ImageLoader.with(context, ArtworkCache.get(context))
                            .a(ArtworkRequests.forAlbum(track.album));
                    request.a = true;
                    request.a().b(ImageOptions.placeholder())
                            .a(ImageOptions.placeholder())
                            .a(viewHolder.ivArtwork, null);
                }

                if (showArtist) {
                    viewHolder.tvArtist.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvArtist.setVisibility(View.GONE);
                }
                viewHolder.tvTitle.setText(TextFormatter.format(track.mTrack.title));
                // For these rows the subtitle is always the username, so useAlbumAsSubtitle
                // affects only local tracks.
                viewHolder.tvArtist.setText(TextFormatter.format(track.mTrack.user.username));
                viewHolder.tvDuration.setText(NumberFormatter.formatDuration(track.mTrack.duration));

            }

            // The overflow icon is tinted with the secondary text color on every bind, so it
            // follows the current theme.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,
                    R.drawable.ic_more_vert_black_36dp));
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context,
                    ColorUtils.getSecondaryTextColorRes()));
            viewHolder.ibMenu.setImageDrawable(drawable);
        }
    }

    @Override
    public final int getItemCount() {
        return tracks.size();
    }

    /**
     * Returns a space for a negative position and '#' when the title starts with a digit.
     * Otherwise it returns the title's first character with its case kept: "9 Crimes" gives '#',
     * "angel" gives 'a'. The title at a non-negative position must be non-empty.
     */
    @Override
    public final Character getSectionTitle(int position) {
        if (position < 0) {
            return ' ';
        }

        Character title = tracks.get(position).title.charAt(0);
        if (Character.isDigit(title)) {
            return '#';
        }

        return tracks.get(position).title.charAt(0);
    }

    @Override
    public final String getSortKeyLabel(int position) {
        if (position < 0) {
            return "";
        }

        String label = "";
        MLocalTrack track = tracks.get(position);
        switch (sortOrder) {
            case "artist":
                label = TextFormatter.format(track.artist);
                break;

            case "album_key, track, title_key":
                label = TextFormatter.format(track.album);
                break;

            case "year DESC":
                label = TextFormatter.format(track.year + "");
                break;
        }

        // Every computed label is written to the debug log, including empty ones.
        Timber.d(label);
        return label;
    }
}
