/*
 * Shows the playback queue as a list whose rows can be reordered or dismissed, and keeps
 * PlaybackManager's currentIndex in step with those edits. Rows are bound from the tracks list,
 * and the row at currentIndex is drawn in the accent color. Each drag handle gets a touch listener
 * tied to its holder. onItemMove and onItemDismiss come from ItemTouchAdapter. Each changes the
 * list first, then notifies RecyclerView, then tells queueListener.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.service.PlaybackManager;
import com.pelnetor.cloud.player.ui.touch.ItemTouchAdapter;
import com.pelnetor.cloud.player.ui.touch.TrackMoveListener;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.NumberFormatter;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.Collections;
import java.util.List;

public final class PlayingQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchAdapter {
    private Context context;
    /**
     * Package-visible so the row holder can look up the tapped track. Moves and dismissals edit
     * this same list.
     */
    List<MTrack> tracks;
    public QueueChangeListener queueListener;
    public TrackMoveListener trackListener;

    public PlayingQueueAdapter(Context context, List<MTrack> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_playing_queue_track,
                parent, false);
        return new PlayingQueueAdapter$PlayingQueueViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayingQueueAdapter$PlayingQueueViewHolder viewHolder = (PlayingQueueAdapter$PlayingQueueViewHolder) holder;
        MTrack track = tracks.get(position);

        //Set track item layout
        if (PlaybackManager.getInstance().currentIndex == position) {
            // In the playing row the artist takes the full accent color and the title the accent
            // at alpha 200. This is the reverse of LocalTrackAdapter's selected row.
            viewHolder.tvArtist.setTextColor(ThemeManager.getInstance().accentColor);
            viewHolder.tvTitle.setTextColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(
                    ThemeManager.getInstance().accentColor, 200));
        } else {
            // Rows that are not playing get explicit colors too, because a recycled holder keeps
            // the colors of its previous bind.
            viewHolder.tvArtist.setTextColor(ColorUtils.getSecondaryTextColor(context));
            viewHolder.tvTitle.setTextColor(ThemeManager.getInstance().darkTheme ?
                    ContextCompat.getColor(context, R.color.white) :
                    ContextCompat.getColor(context, R.color.black));
        }

        //Set drawable for drag toggle icon
        Drawable dragDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,
                R.drawable.ic_drag_handle_black_24dp));
        DrawableCompat.setTint(dragDrawable, ColorUtils.getSecondaryTextColor(context));
        viewHolder.handleView.setImageDrawable(dragDrawable);

        viewHolder.tvTitle.setText(TextFormatter.format(track.title));
        // A track with empty artist text but a user shows the username instead. An empty artist
        // with no user is still passed through TextFormatter.
        if (TextUtils.isEmpty(track.artist) && track.user != null)
            viewHolder.tvArtist.setText(TextFormatter.format(track.user.username));
        else
            viewHolder.tvArtist.setText(TextFormatter.format(track.artist));
        viewHolder.tvDuration.setText(NumberFormatter.formatDuration(track.duration));

        // A new listener is created on every bind, so the handle always refers to the holder it is
        // bound with.
        viewHolder.handleView.setOnTouchListener(new QueueDragTouchListener(this, viewHolder));

        // Tracks converted from local ones load album art from the media store's album-art content
        // URI, with albumId appended as the last path segment. All other tracks load their cropped
        // artwork URL.
        if (track.isConvertedFromMLocalTrack) {
            com.squareup.b.bb request = ImageLoader.with(context)
                    .a(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), track.albumId))
                    .b(ImageOptions.placeholder())
                    .a(ImageOptions.placeholder());
            request.a = true;
            request.a()
                    .a(viewHolder.ivArtwork, null);
        } else {
            com.squareup.b.bb request = ImageLoader.with(context)
                    .a(track.getArtworkUrl(MTrack.ArtworkSize.CROP))
                    .b(ImageOptions.placeholder())
                    .a(ImageOptions.placeholder());
            request.a = true;
            request.a()
                    .a(viewHolder.ivArtwork, null);
        }
    }

    @Override
    public final int getItemCount() {
        return tracks.size();
    }

    @Override
    public final boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges the two entries; for example, 2 and 3 trade places. RecyclerView is notified
        // first, then the listener. The method always returns true, accepting every move.
        Collections.swap(tracks, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (queueListener != null)
            queueListener.onTrackMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public final void onItemDismiss(int position) {
        // When PlaybackManager's queue holds exactly one track, the removal is refused with a
        // short toast, so this method never empties the queue.
        if (PlaybackManager.getInstance().getQueue().size() == 1)
            Toast.makeText(
                    context,
                    context.getString(R.string.playing_queue_track_count_at_least),
                    Toast.LENGTH_SHORT).show();
        else {
            tracks.remove(position);
            // Removing a track before the playing one shifts the playing index down by one. With
            // index 3, dismissing position 1 makes the index 2.
            if (position < PlaybackManager.getInstance().currentIndex)
                PlaybackManager.getInstance().currentIndex--;
            // After a removal the current index is reset to 0 when it is -1 or now past the end.
            // For example, with 3 tracks and index 2, removing the current track leaves size 2, so the
            // index becomes 0.
            if (PlaybackManager.getInstance().currentIndex == -1
                    || PlaybackManager.getInstance().currentIndex >=
                    PlaybackManager.getInstance().getQueue().size())
                PlaybackManager.getInstance().currentIndex = 0;
            // RecyclerView is notified only after the list and the index have changed, and then
            // the listener receives the removed position.
            notifyItemRemoved(position);
            if (queueListener != null)
                queueListener.onTrackRemoved(position);
        }
    }
}
