/*
 * Lists chart tracks stored as MediaMetadataCompat in a RecyclerView, with one row layout. Binding
 * shows the description's title and subtitle and a 1-based rank. Tracks whose "resource_from" is
 * not "spotify" also get a formatted duration and artwork loaded from the album art URI. For
 * tracks marked "spotify", the whole metadata object is given to Glide instead. Each holder stores
 * the position it was last bound at and passes it to the listener, set with setListener, on click,
 * long click and menu click.
 */
package com.pelnetor.cloud.player.ui.adapter.topcharts;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui2.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class ChartTracksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected BaseLibraryAdapter.ItemActionListener listener;
    private List<MediaMetadataCompat> tracks;
    private Context context;

    public ChartTracksAdapter(Context context, List<MediaMetadataCompat> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_chart_track_item, viewGroup, false);
        return new ChartTrackItemViewHolder(rootView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder rvHolder, int position) {
        ChartTrackItemViewHolder viewHolder = (ChartTrackItemViewHolder) rvHolder;
        // The stored position is the bind-time index. It can drift from getAdapterPosition if rows
        // move without being rebound, which is why the handlers report both.
        viewHolder.position = position;
        MediaMetadataCompat track = tracks.get(position);

        viewHolder.tvTitle.setText(track.getDescription().getTitle());
        viewHolder.tvArtist.setText(track.getDescription().getSubtitle());
        // The rank is one more than the list index, so position 0 shows "1".
        viewHolder.tvTrackNumber.setText(String.valueOf(position + 1));

        // The comparison ignores case, so "Spotify" and "SPOTIFY" also take the else branch.
        if (!track.getString("resource_from").equalsIgnoreCase("spotify")) {
            // The duration is read under the framework's metadata duration key and turned into
            // text by TextFormatter.
            viewHolder.tvDuration.setText(TextFormatter.formatDuration(track.getLong("android.media.metadata.DURATION")));

            Glide.with(context).load(track.getString("android.media.metadata.ALBUM_ART_URI")).into(viewHolder.ivArtwork);
        } else {
            // In this branch Glide receives the metadata object itself rather than a URL string,
            // and the duration text is not written.
            Glide.with(context).load(track).into(viewHolder.ivArtwork);
        }
    }

    @Override
    public final int getItemCount() {
        return tracks.size();
    }

    /**
     * The listener may be null or replaced at any time, because each handler checks it when the
     * event fires.
     */
    public final void setListener(BaseLibraryAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    class ChartTrackItemViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.track_root_layout)
        FrameLayout flRootView;
        @BindView(R.id.ib_menu)
        ImageButton ibMenu;

        int position;

        ChartTrackItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.track_root_layout)
        void onClickTrackItem() {
            if (listener != null) {
                // Both the bind-time index and the live adapter index are reported, so the
                // receiver can pick whichever it needs.
                listener.onItemClick(ivArtwork, position, getAdapterPosition());
            }
        }

        @OnLongClick(R.id.track_root_layout)
        boolean onLongClickTrackItem() {
            if (listener != null) {
                // With a listener set, a long press reports a selection change and returns true to
                // consume the press. Without one it returns false.
                listener.onSelectionChanged(position, getAdapterPosition());
                return true;
            }
            return false;
        }

        @OnClick(R.id.ib_menu)
        void onClickMenuIcon() {
            // The menu callback receives only the bind-time position.
            if (listener != null) {
                BaseLibraryAdapter.ItemActionListener menuListener = listener;
                int itemPosition = position;
                getAdapterPosition();
                menuListener.onMenuClick(itemPosition);
            }
        }
    }
}
