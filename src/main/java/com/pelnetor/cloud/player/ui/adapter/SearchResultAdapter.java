/*
 * Shows search results as a RecyclerView list that mixes section headers with track, album and
 * artist rows, plus one placeholder row when the list is empty. Each position's view type comes
 * from the runtime class of its entry. onCreateViewHolder picks a light or dark layout and a
 * holder for that type, and onBindViewHolder fills the holder from the same entry. Row taps go
 * through the holders, which read this adapter's results list and listener at tap time.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.domain.model.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.MLocalTrack;
import com.pelnetor.cloud.player.domain.model.MSection;
import com.pelnetor.cloud.player.imaging.ArtworkRequests;
import com.pelnetor.cloud.player.imaging.CacheProvider;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.NumberFormatter;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Public and read by SearchResultAdapter$SearchResultHolder on each tap; while it is null,
     * taps are ignored.
     */
    public ItemClickListener listener;
    /**
     * Holds MSection headers and MLocalTrack, MLocalAlbum or MLocalArtist entries in display
     * order; an entry of any other class gets view type 0, the header type.
     */
    List results;

    public SearchResultAdapter(Context context, List results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 10 comes from getItemViewType only when the list is empty, giving the one
        // placeholder row that getItemCount reports.
        if (viewType == 10) { // no results
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_search_result, parent, false);
            viewHolder = new EmptySearchResultHolder(this, v);
        } else if (viewType == 0) { // section header
            View v;
            // The theme flag is read when a holder is created, so a recycled holder keeps the
            // layout it was inflated with even if the flag changes later.
            if(ThemeManager.getInstance().darkTheme) {
                v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_result_section_dark, parent, false);
            }
            else {
                v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_result_section, parent, false);
            }
            viewHolder = new SearchResultAdapter$SectionHolder(this, v);
        } else {
            // Types 1, 2 and 3 all share the result row layout; what differs between them is
            // filled in by onBindViewHolder.
            View v;
            if(ThemeManager.getInstance().darkTheme) {
                v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_result_item_dark, parent, false);
            }
            else {
                v = LayoutInflater.from(context)
                        .inflate(R.layout.layout_search_result_item, parent, false);
            }
            viewHolder = new SearchResultAdapter$SearchResultHolder(this, v);
        }
        return viewHolder;
    }

    /**
     * Maps an entry to a view type by its class, tested in order: track 1, album 2, artist 3,
     * anything else 0. For example, an MLocalAlbum at position 4 yields 2, so it gets a result row
     * and the album case when bound.
     */
    private int getContentType(int position) {
        if (results.get(position) instanceof MLocalTrack) {
            return 1;
        } else if (results.get(position) instanceof MLocalAlbum) {
            return 2;
        } else if (results.get(position) instanceof MLocalArtist) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultAdapter$SearchResultHolder) {
            SearchResultAdapter$SearchResultHolder searchResultHolder = (SearchResultAdapter$SearchResultHolder) holder;
            Object item = results.get(position);
            int itemType = getContentType(position);

            Drawable drawable = DrawableCompat.wrap(
                    android.support.v4.b.a.a_2.a(context.getResources(), R.drawable.ic_more_vert_black_36dp));
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, ColorUtils.getIconColorRes()));
            searchResultHolder.ibMenu.setImageDrawable(drawable);

            switch (itemType) {
                case 1: // Track
                    MLocalTrack track = (MLocalTrack) item;
                    // Every case sets both artwork visibilities, because a recycled holder may
                    // last have shown the other kind of row.
                    searchResultHolder.ivArtworkCircle.setVisibility(View.GONE);
                    searchResultHolder.ivArtwork.setVisibility(View.VISIBLE);
                    // The track request starts from the album art URI built from track.albumId,
                    // not from the track itself.
                    com.squareup.b.bb trackRequest = ImageLoader.with(context)
                            .a(TextFormatter.getAlbumArtUri(track.albumId))
                            .b(ImageOptions.trackPlaceholder())
                            .a(ImageOptions.trackPlaceholder());
                    trackRequest.a = true;
                    trackRequest.a().a(searchResultHolder.ivArtwork, null);
                    searchResultHolder.tvTitle.setText(track.title);
                    searchResultHolder.tvDetails.setText(track.album);
                    break;
                case 2: // Album
                    searchResultHolder.ivArtworkCircle.setVisibility(View.GONE);
                    searchResultHolder.ivArtwork.setVisibility(View.VISIBLE);
                    MLocalAlbum album = (MLocalAlbum) item;
                    com.squareup.b.bb albumRequest = ImageLoader.with(context)
                            .a(ArtworkRequests.albumArtwork(album.albumId));
                    albumRequest.a = true;
                    albumRequest.a()
                            .b(ImageOptions.albumPlaceholder())
                            .a(ImageOptions.albumPlaceholder())
                            .a(searchResultHolder.ivArtwork, null);
                    searchResultHolder.tvTitle.setText(album.albumName);
                    searchResultHolder.tvDetails.setText(album.albumArtistName);
                    break;
                case 3: // Artist
                    searchResultHolder.ivArtworkCircle.setVisibility(View.VISIBLE);
                    searchResultHolder.ivArtwork.setVisibility(View.GONE);
                    MLocalArtist artist = (MLocalArtist) item;
                    // Artists use a separate cache and load into ivArtworkCircle, the view
                    // made visible here.
                    com.squareup.b.bb artistRequest = ImageLoader.withCache(context, CacheProvider.get(context))
                            .a(ArtworkRequests.artistArtwork(artist.artistName));
                    artistRequest.a = true;
                    artistRequest.a()
                            .a(ImageOptions.artistPlaceholder())
                            .b(ImageOptions.artistPlaceholder())
                            .a(searchResultHolder.ivArtworkCircle, null);
                    searchResultHolder.tvTitle.setText(artist.artistName);
                    // Details show the song count, a bar, then the album count, each pluralised by
                    // its own number. For example, 1 track and 2 albums select the one-form of
                    // numberOfSongs and the other-form of numberOfAlbums.
                    searchResultHolder.tvDetails.setText(
                            String.format("%s | %s",
                                    context.getResources().getQuantityString(
                                            R.plurals.numberOfSongs, artist.trackCount, artist.trackCount
                                    ),
                                    context.getResources().getQuantityString(
                                            R.plurals.numberOfAlbums, artist.albumCount, artist.albumCount
                                    ))
                    );
                    break;
            }
        } else if (holder instanceof SearchResultAdapter$SectionHolder) {
            // The header text is the NumberFormatter title for the section's type and count,
            // followed by the count in parentheses; for example, a section of 12 elements ends
            // with " (12)".
            Object item = results.get(position);
            ((SearchResultAdapter$SectionHolder) holder).tvSection.setText(
                    NumberFormatter.getSectionTitle(context,
                            ((MSection) item).numberOfElements,
                            ((MSection) item).type)
                            + " (" + ((MSection) item).numberOfElements + ")"
            );
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields type 10 for the single row getItemCount reports, without calling
        // getContentType, which would index into the empty list.
        if (results.size() == 0) return 10;
        else {
            return getContentType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, an empty one gives a single placeholder row, and otherwise
        // there is one row per entry; for example, 0 entries yield 1 row and 5 entries yield 5.
        return results == null ? 0 : results.size() > 0 ? results.size() : 1;
    }
}
