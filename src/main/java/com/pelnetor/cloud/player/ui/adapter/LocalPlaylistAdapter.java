/*
 * Lists playlists in a RecyclerView and falls back to a single empty-view row when the list is
 * empty. Binding fills in each row's name, artwork and song count. Depending on isLocal and a few
 * reserved negative ids, the count is read from cursors on the spot, or a background task or
 * database load is started whose callback receives the holder. layoutRes picks between loaded
 * artwork, including a four-tile collage, and tinted icons. Taps on a row are turned back into a
 * list index using headerCount and footerCount, then passed to the listener fields.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.pelnetor.cloud.player.data.MediaStoreHelper;
import com.pelnetor.cloud.player.data.PlaylistTrackQuery;
import com.pelnetor.cloud.player.data.RecentTracksLoadTask;
import com.pelnetor.cloud.player.data.TopTracksLoadTask;
import com.pelnetor.cloud.player.db.DatabaseHelper;
import com.pelnetor.cloud.player.domain.model.MLocalPlaylist;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.ui.activity.AnalyticsTracker;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class LocalPlaylistAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * May be null; the holder's handlers check it before each call.
     */
    public PlaylistClickListener clickListener;
    public PlaylistLongClickListener longClickListener;
    Context context;
    List<MLocalPlaylist> playlists;
    /**
     * Checked on every bind: the default layout loads artwork images, and any other layout gets
     * tinted icons instead. Set it before rows are created, because onCreateViewHolder inflates
     * it.
     */
    public int layoutRes = R.layout.layout_new_local_playlist_item;
    /**
     * Read only by the holder's click handlers when they map positions; binding and getItemCount
     * use the list index directly.
     */
    int headerCount;
    int footerCount;

    public LocalPlaylistAdapter(Context context, int headerCount, int footerCount, List<MLocalPlaylist> playlists) {
        super();

        this.context = context;
        this.headerCount = headerCount;
        this.footerCount = footerCount;
        this.playlists = playlists;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, getItemCount reports one row, and that row gets type 10, the
        // empty-view type; otherwise the type comes from the base class.
        return playlists.size() == 0 ? 10 : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // 10 has to match the value returned by getItemViewType; every other type inflates
        // layoutRes.
        if (viewType == 10) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_empty_playlist_view, parent, false);
            holder = new EmptyPlaylistViewHolder(this, v);
        } else {
            View v = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new PlaylistViewHolder(this, v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The empty-view holder is not a PlaylistViewHolder, so it is left as inflated.
        if (viewHolder instanceof PlaylistViewHolder) {

            PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;

            // The adapter position is used directly as the list index, with no header offset.
            MLocalPlaylist playlist = playlists.get(position);

            Context context = this.context;
            animateItem(context, getAnimationIndex(position), holder.flRootView);

            // Only the default layout loads the playlist's own artworkUri here; for local
            // playlists, bindArtworks below may then load into ivArtwork or the grid.
            if (layoutRes == R.layout.layout_new_local_playlist_item) {

                com.squareup.b.bb request = ImageLoader.with(context).a(playlist.artworkUri)
                        .b(ImageOptions.defaultPlaylistArtwork()).a(ImageOptions.defaultPlaylistArtwork());
                request.a = true;
                request.a().a(holder.ivArtwork, null);
            }

            // A playlist whose formatted name equals the key favorite_tracks_name shows the
            // localized favourites title instead of its stored name.
            if (TextFormatter.format(playlist.playlistName).equals("favorite_tracks_name")) {
             holder.tvPlaylistName.setText(     context.getString(R.string.auto_playlist_favorites_songs));
            } else {
                holder.tvPlaylistName.setText(TextFormatter.format(playlist.playlistName));
            }

            // Local playlists use reserved ids: -3 and -2 start load tasks whose callbacks get
            // this holder, -1 counts all music, and any other id is read as a playlist by id.
            // Non-local playlists go to the database.
            if (playlist.isLocal) {

                // The cast narrows the id to int before matching, so a value outside int range
                // wraps first.
                switch ((int) playlist.id) {
                    case (int) -3:
                        // The cast needs the adapter to have been built with an Activity context;
                        // any other Context throws ClassCastException here.
                        new TopTracksLoadTask(
                                ((Activity) context),
                                new TopTracksLoadCallback(this, holder)
                        ).start();
                        break;
                    case (int) -2:
                        new RecentTracksLoadTask(
                                ((Activity) context),
                                new RecentTracksLoadCallback(this, holder)
                        ).start();
                        break;
                    case (int) -1:
                        if (layoutRes == R.layout.layout_new_local_playlist_item) {
                            bindArtworks(holder, MediaStoreHelper.getArtworkUris(context));
                        } else {
                            Drawable drawable = android.support.v4.c.a.a_2.c(
                                    android.support.v4.b.a_2.a(context, R.drawable.ic_queue_black_48dp));
                            android.support.v4.c.a.a_2.a(drawable,
                                    android.support.v4.b.a_2.b(context, ColorUtils.getIconColorRes()));
                            holder.ivArtwork.setImageDrawable(drawable);
                        }

                        // cursorPos stays 0 and becomes the count when the query returns null or
                        // no rows.
                        int cursorPos = 0;
                        int count;
                        // Counts only rows with is_music=1 and a non-empty title; the cursor is
                        // closed on both non-null branches.
                        Cursor cursor = MediaStoreHelper.query(context, MediaStoreHelper.getProjection(), "is_music=1 AND title !=''");

                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                count = cursor.getCount();
                                cursor.close();
                            } else {
                                count = cursorPos;
                                cursor.close();
                            }
                        } else {
                            count = cursorPos;
                        }

                        // count picks the plural form and is also the number shown, so 1 gives the
                        // singular string with 1 filled in.
                        holder.tvPlaylistStats.setText(
                                context.getResources().getQuantityString(
                                        R.plurals.numberOfSongs,
                                        count,
                                        count
                                )
                        );
                        break;
                    default:
                        if (layoutRes == R.layout.layout_new_local_playlist_item) {
                            bindArtworks(holder, PlaylistTrackQuery.getArtworkUris(context, playlist.id));
                        } else {
                            if (TextFormatter.format(playlist.playlistName).equals("favorite_tracks_name")) {
                                Drawable drawable = android.support.v4.c.a.a_2.c(
                                        android.support.v4.b.a_2.a(context, R.drawable.ic_favorite_black_48dp));
                                android.support.v4.c.a.a_2.a(drawable,
                                        android.support.v4.b.a_2.b(context, ColorUtils.getIconColorRes()));
                                holder.ivArtwork.setImageDrawable(drawable);
                            } else {
                                Drawable drawable = android.support.v4.c.a.a_2.c(
                                        android.support.v4.b.a_2.a(context, R.drawable.ic_queue_music_black_48dp));
                                android.support.v4.c.a.a_2.a(drawable,
                                        android.support.v4.b.a_2.b(context, ColorUtils.getIconColorRes()));
                                holder.ivArtwork.setImageDrawable(drawable);
                            }
                        }

                        // count and cursor were declared in the -1 case; a switch shares one
                        // scope, so they are reused here and count must be assigned first.
                        count = 0;
                        // Same filter as the all-music count, but limited to the tracks of
                        // playlist.id; a null or empty cursor leaves count at 0.
                        cursor = PlaylistTrackQuery.query(context, PlaylistTrackQuery.getProjection(), "is_music=1 AND title !=''", playlist.id);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                count = cursor.getCount();
                                cursor.close();
                            } else {
                                cursor.close();
                            }
                        }

                        holder.tvPlaylistStats.setText(
                                context.getResources().getQuantityString(
                                        R.plurals.numberOfSongs,
                                        count,
                                        count
                                )
                        );

                        break;
                }

            } else {

                // Stats, and artwork for non-default layouts, are not set here; the callback
                // receives the holder and the playlist.
                DatabaseHelper.loadPlaylistTracks(((Activity) context), playlist.id, new PlaylistArtworkCallback(this, holder, playlist));
            }

            // The overflow icon is prepared with the same tint steps on every playlist-row bind.
            Drawable drawable = android.support.v4.c.a.a_2.c(
                    android.support.v4.b.a_2.a(context, R.drawable.ic_more_vert_black_36dp));

            android.support.v4.c.a.a_2.a(drawable,
                    android.support.v4.b.a_2.b(context, ColorUtils.getIconColorRes()));

            holder.ibMenu.setImageDrawable(drawable);
        }
    }

    /**
     * Repeats the three steps written inline in onBindViewHolder, using drawableRes and the icon
     * colour resource from ColorUtils, then sets the result on view.
     */
    private void setTintedIcon(ImageView view, int drawableRes) {
        Drawable drawable = android.support.v4.c.a.a_2.c(android.support.v4.b.a_2.a(context, drawableRes));
        android.support.v4.c.a.a_2.a(drawable, android.support.v4.b.a_2.b(context, ColorUtils.getIconColorRes()));
        view.setImageDrawable(drawable);
    }

    /**
     * Picks between the single ivArtwork and the four-tile grid, and repeats URIs when there are
     * fewer than four: two URIs A, B fill the tiles A, B, B, A, and three URIs A, B, C fill A, B,
     * C, A. When the grid is shown, ivArtwork is not loaded here.
     */
    private void bindArtworks(PlaylistViewHolder holder, List<Uri> artworkUris) {
        if (artworkUris == null) {
            holder.layoutMultipleArtworks.setVisibility(View.GONE);
        } else {
            int count = artworkUris.size();

            if (count == 0) {

                // With no URIs, ivArtwork is left untouched and keeps whatever was loaded into it
                // earlier in this bind or by a recycled row.
                holder.layoutMultipleArtworks.setVisibility(View.GONE);

            } else if (count == 1) {

                holder.layoutMultipleArtworks.setVisibility(View.GONE);

                // A single URI goes to the main image and the grid stays hidden.
                loadArtwork(artworkUris.get(0), holder.ivArtwork);

            } else {

                if (count >= 2) {

                    holder.layoutMultipleArtworks.setVisibility(View.VISIBLE);

                    loadArtwork(artworkUris.get(0), holder.ivArtwork1);
                    loadArtwork(artworkUris.get(1), holder.ivArtwork2);

                }

                if (count >= 3) {

                    loadArtwork(artworkUris.get(2), holder.ivArtwork3);

                } else if (count >= 2) {

                    // With exactly two URIs, the third tile repeats the second.
                    loadArtwork(artworkUris.get(1), holder.ivArtwork3);
                }

                if (count >= 4) {

                    loadArtwork(artworkUris.get(3), holder.ivArtwork4);
                } else if (count >= 2) {

                    // With two or three URIs, the fourth tile repeats the first.
                    loadArtwork(artworkUris.get(0), holder.ivArtwork4);
                }
            }
        }
    }

    /**
     * Same request sequence as the playlist artwork load in onBindViewHolder, but with the default
     * artwork options and the a and b calls in swapped order.
     */
    private void loadArtwork(Uri artworkUri, ImageView targetView) {
        com.squareup.b.bb request = ImageLoader.with(context).a(artworkUri)
                .a(ImageOptions.defaultArtwork()).b(ImageOptions.defaultArtwork());
        request.a = true;
        request.a().a(targetView, null);
    }

    @Override
    public int getItemCount() {

        // An empty list still reports one item so the empty view has a row; getItemViewType makes
        // the same size check.
        if (playlists.size() > 0)
            return playlists.size();
        else return 1;
    }

    /**
     * Fields are filled by the binder that ButterKnife.bind finds; adapter gives the handlers the
     * list, the counts and the listeners.
     */
    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_playlist_name)
        TextView tvPlaylistName;
        @Bind(R.id.tv_playlist_stats)
        TextView tvPlaylistStats;
        @Bind(R.id.iv_artwor1)
        SquaredImageView ivArtwork1;
        @Bind(R.id.iv_artwor2)
        SquaredImageView ivArtwork2;
        @Bind(R.id.iv_artwor3)
        SquaredImageView ivArtwork3;
        @Bind(R.id.iv_artwor4)
        SquaredImageView ivArtwork4;
        @Bind(R.id.layout_multiple_artworks)
        LinearLayout layoutMultipleArtworks;
        @Bind(R.id.iv_artwork)
        ImageView ivArtwork;
        @Bind(R.id.ib_menu)
        ImageButton ibMenu;
        @Bind(R.id.card_view)
        FrameLayout flRootView;
        final LocalPlaylistAdapter adapter;

        public PlaylistViewHolder(LocalPlaylistAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // The @OnClick and @OnLongClick handlers below are wired during this call as well.
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.ib_menu})
        public void onClickPlaylistMenuIcon(View view) {

            // Turns the adapter position into a list index. For example, with headerCount 1 and
            // footerCount 0 over five playlists, position 1 maps to 0 and position 4 maps to 2.
            int position = getAdapterPosition();

            // Map the adapter position to an index in the playlist list
            if (position > adapter.headerCount) {

                if (adapter.getItemCount() - adapter.headerCount - adapter.footerCount > 0) {

                    if (position > (adapter.getItemCount() - adapter.footerCount) + 2) {
                        position = position - 3;
                    } else {
                        position = position - 2;
                    }

                } else {
                    position = position - 2;

                }

            } else {
                position--;
            }

            // The mapped index must lie within playlists, or get throws; of the three handlers,
            // only onClickPlaylistItem catches that.
            MLocalPlaylist playlist = adapter.
                    playlists.get(position);

            // With no listener set, the tap does nothing beyond the lookup.
            if (adapter.clickListener != null)
                adapter.clickListener.onMenuClick(view, playlist);
        }

        @OnClick({R.id.card_view})
        public void onClickPlaylistItem(View view) {

            // Any exception, including an out-of-range index, is printed and the tap is dropped.
            try {
                int position = getAdapterPosition();

                // Map the adapter position to an index in the playlist list
                if (position > adapter.headerCount) {

                    if (adapter.getItemCount() - adapter.headerCount - adapter.footerCount > 0) {

                        if (position > (adapter.getItemCount() - adapter.footerCount) + 2) {
                            position = position - 3;
                        } else {
                            position = position - 2;
                        }

                    } else {
                        position = position - 2;

                    }

                } else {
                    position--;
                }

                MLocalPlaylist playlist = adapter.
                        playlists.get(position);

                // Analytics is sent only after the index lookup succeeds, and before the listener
                // runs.
                AnalyticsTracker.getTracker().a("&cd", "Music List");
                AnalyticsTracker.getTracker().a(new com.google.android.gms.analytics.p().a("Action").b("View Playlist details").a());

                if (adapter.clickListener != null)
                    adapter.clickListener.onPlaylistClick(playlist, position);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @OnLongClick({R.id.card_view})
        public boolean onLongClickAlbumItem(View view) {

            // Uses the same position mapping as the two handlers above, so the same index rules
            // apply.
            int position = getAdapterPosition();

            // Map the adapter position to an index in the playlist list
            if (position > adapter.headerCount) {

                if (adapter.getItemCount() - adapter.headerCount - adapter.footerCount > 0) {

                    if (position > (adapter.getItemCount() - adapter.footerCount) + 2) {
                        position = position - 3;
                    } else {
                        position = position - 2;
                    }

                } else {
                    position = position - 2;

                }

            } else {
                position--;
            }

            MLocalPlaylist playlist = adapter.
                    playlists.get(position);


            // Returns true only when a long-click listener exists; otherwise the long press is
            // reported as not consumed.
            boolean consumed = false;

            if (adapter.longClickListener != null) {
                adapter.longClickListener.onPlaylistLongClick(position);
                consumed = true;
            }

            return consumed;
        }
    }
}
