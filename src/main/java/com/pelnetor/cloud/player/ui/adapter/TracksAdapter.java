/*
 * Shows a list of MTrack items in a RecyclerView, one track row per entry, and routes row clicks
 * out through listener fields. The adapter holds the caller's list by reference, and getItemCount,
 * binding and every click handler index that same list, so positions are plain list indices.
 * onBindViewHolder fills a TrackViewHolder from the track at its position, colors the text by
 * selectedPosition and sets the row foreground from isItemSelected. Each holder keeps its adapter
 * and the position it was last bound to, and its handlers look the track up again at click time.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.ui.activity.AnalyticsTracker;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.NumberFormatter;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;
import com.squareup.b.bb;

import java.util.List;

public final class TracksAdapter extends SectionedRecyclerAdapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Both listener fields are public and may stay null; each handler checks for null before
     * calling them.
     */
    public TrackActionListener actionListener;
    public TrackLongClickListener longClickListener;
    /**
     * -1 means no highlighted row; any value outside 0..size-1 matches no bound position.
     */
    public int selectedPosition = -1;
    List<MTrack> tracks;

    /**
     * Refreshes the old row, then the new one, so both repaint with the right colors; each notify
     * is skipped when its index is outside the list. Example: with 10 tracks, moving from 2 to 5
     * rebinds rows 2 and 5, while passing -1 rebinds only row 2 and leaves nothing highlighted.
     */
    public void setSelectedPosition(int aSelectedPosition) {
        if (selectedPosition >= 0 && selectedPosition < tracks.size()) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = aSelectedPosition;
        if (selectedPosition >= 0 && selectedPosition < tracks.size()) {
            notifyItemChanged(selectedPosition);
        }
    }

    public TracksAdapter(Context context, List<MTrack> tracks) {
        this.context = context;
        // The list is stored, not copied, so later changes to the caller's list show up here and
        // need a matching notify call.
        this.tracks = tracks;
    }

    /**
     * Empties the shared list without notifying the RecyclerView, so the caller has to signal the
     * change.
     */
    public void clearTracks() {
        this.tracks.clear();
    }

    /**
     * viewType is not used: every row gets the track layout, inflated against parent only for its
     * layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.layout_track_item, parent, false);
        return new TrackViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder anHolder, int position) {
        // Holders of any other type are left untouched.
        if (anHolder instanceof TrackViewHolder) {
            final TrackViewHolder holder = (TrackViewHolder) anHolder;
            // Stored so the click handlers can find this row's track later; it reflects the last
            // bind, so it goes stale if rows move without a rebind.
            holder.position = position;
            MTrack track = tracks.get(position);
            String trackArtworkUrl = track.getArtworkUrl(MTrack.ArtworkSize.CROP);

            // The selectedPosition row shows its title in the theme color and the user name in the
            // same color at alpha 200 of 255, about 78% opacity. Other rows get the normal primary
            // and secondary text colors.
            if (selectedPosition == position) {
                holder.tvTrackName.setTextColor(ThemeManager.getInstance().themeColor);
                holder.tvUserName.setTextColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(
                        ThemeManager.getInstance().themeColor, 200));
            } else {
                holder.tvTrackName.setTextColor(ContextCompat.getColor(context, ColorUtils.getPrimaryTextColorRes()));
                holder.tvUserName.setTextColor(ContextCompat.getColor(context, ColorUtils.getSecondaryTextColorRes()));
            }

            // The foreground is set in both branches, so a recycled holder never keeps the
            // selected drawable of an earlier row.
            if (isItemSelected(position)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.bg_foreground_selected_item);
                holder.flRootView.setForeground(drawable);
            } else {
                // Resolves the theme's selectableItemBackground; the TypedArray is recycled right
                // after the drawable is read, as the framework requires.
                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                TypedArray ta = context.obtainStyledAttributes(attrs);
                Drawable drawableFromTheme = ta.getDrawable(0);
                ta.recycle();
                holder.flRootView.setForeground(drawableFromTheme);
            }

            // Both branches request the same placeholders. A null or empty URL loads the
            // placeholder resource itself instead of a remote image.
            if (!TextUtils.isEmpty(trackArtworkUrl)) {
                bb request = ImageLoader.with(context).a(trackArtworkUrl);
                request.a = true;
                request.a()
                        .b(ImageOptions.getPlaceholderResId())
                        .a(ImageOptions.getPlaceholderResId())
                        .a(holder.ivArtwork, null);
            } else {
                bb request = ImageLoader.with(context).a(ImageOptions.getPlaceholderResId());
                request.a = true;
                request.a()
                        .b(ImageOptions.getPlaceholderResId())
                        .a(ImageOptions.getPlaceholderResId())
                        .a(holder.ivArtwork, null);
            }

            holder.tvLikesCount.setText(NumberFormatter.formatCount(track.likesCount, 0));
            holder.tvPlayCount.setText(NumberFormatter.formatCount(track.playbackCount, 0));
            holder.tvUserName.setText(TextFormatter.format(track.user.username));
            holder.tvTrackName.setText(TextFormatter.format(track.title));
            holder.tvDuration.setText(NumberFormatter.formatDuration(track.duration));

            // Each icon is wrapped before tinting so DrawableCompat can apply the secondary text
            // color on older API levels as well.
            Drawable moreVertIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_black_36dp));
            DrawableCompat.setTint(moreVertIcon, ContextCompat.getColor(context, ColorUtils.getSecondaryTextColorRes()));
            holder.ibMenu.setImageDrawable(moreVertIcon);

            Drawable likesIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_favorite_black_18dp));
            DrawableCompat.setTint(likesIcon, ContextCompat.getColor(context, ColorUtils.getSecondaryTextColorRes()));
            holder.tvLikesCount.setCompoundDrawablesWithIntrinsicBounds(likesIcon, null, null, null);

            Drawable playArrowDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_play_arrow_black_18dp));
            DrawableCompat.setTint(playArrowDrawable, ContextCompat.getColor(context, ColorUtils.getSecondaryTextColorRes()));
            holder.tvPlayCount.setCompoundDrawablesWithIntrinsicBounds(playArrowDrawable, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }


    /**
     * Holds one row's views, bound by ButterKnife in the constructor, plus the adapter whose list
     * and listeners the handlers use.
     */
    public static class TrackViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_artwork) @SuppressWarnings("unused") ImageView ivArtwork;
        @Bind(R.id.tv_track_name) @SuppressWarnings("unused") TextView tvTrackName;
        @Bind(R.id.tv_username) @SuppressWarnings("unused") TextView tvUserName;
        @Bind(R.id.tv_duration) @SuppressWarnings("unused") TextView tvDuration;
        @Bind(R.id.tv_play_count) @SuppressWarnings("unused") TextView tvPlayCount;
        @Bind(R.id.tv_likes_count) @SuppressWarnings("unused") TextView tvLikesCount;
        @Bind(R.id.ib_menu) @SuppressWarnings("unused") ImageButton ibMenu;
        @Bind(R.id.track_root_layout) @SuppressWarnings("unused") FrameLayout flRootView;

        /**
         * Index of the track last bound into this holder; only onBindViewHolder sets it.
         */
        int position;

        final TracksAdapter adapter;

        public TrackViewHolder(TracksAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ib_menu) @SuppressWarnings("unused")
        public void onClickMenuIcon(View view) {
            MTrack track = adapter.tracks.get(position);
            if(adapter.actionListener != null) adapter.actionListener.onTrackMenuClick(view, track);
        }

        @OnClick(R.id.track_root_layout) @SuppressWarnings("unused")
        public void onClickTrackItem(View view) {
            // Any exception from the lookup, the tracking calls or the listener is caught and
            // printed, so the click handler never rethrows it.
            try {
                MTrack track = adapter.tracks.get(position);
                // The tracker calls run on every click, before the listener is notified and even
                // when no listener is set.
                AnalyticsTracker.getTracker().a("&cd", "Home Screen");
                AnalyticsTracker.getTracker().a(new com.google.android.gms.analytics.p().a("Action").b("Listen track within SoundCloud").a());
                if (adapter.actionListener != null) {
                    adapter.actionListener.onTrackClick(track, position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @OnLongClick(R.id.track_root_layout) @SuppressWarnings("unused")
        public boolean onLongClickTrackItem(View view) {
            adapter.tracks.get(position);
            // Returning true only when a listener took the press lets Android skip the click that
            // would otherwise follow the long press.
            if(adapter.longClickListener != null) {
                adapter.longClickListener.onTrackLongClick(position);
                return true;
            }
            return false;
        }
    }
}
