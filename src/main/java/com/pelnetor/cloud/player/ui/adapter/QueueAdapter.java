/*
 * Displays and edits the now-playing queue. Each row shows the item's title, subtitle and 1-based
 * number, and the row at PlaybackManager's currentIndex swaps its number for an equalizer that
 * animates while playbackState is playing or buffering. Dragging starts only from the number or
 * equalizer area, and onGetSwipeReactionType gives that area a different swipe reaction from the
 * rest of the row. Moves and swipe removals change the queue list in place and notify the
 * RecyclerView so the numbering is redrawn. Row taps and removals are reported through
 * QueueListener with the adapter position.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.appthemeengine.e_2;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;

import timber.log.Timber;

/**
 * Adapter used to populate the now playing queue
 */

public final class QueueAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DraggableItemAdapter<RecyclerView.ViewHolder>,
        SwipeableItemAdapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * The caller's list is stored without copying; onMoveItem and SwipeRemoveAction reorder and
     * remove entries in it directly.
     */
    List<MediaMetadataCompat> queue;

    public QueueListener listener;

    /**
     * Compared with PlaybackStateCompat states only during binding, so rows show a new value only
     * once they are rebound.
     */
    public int playbackState;

    public QueueAdapter(Context context, List<MediaMetadataCompat> queue) {
        this.context = context;
        this.queue = queue;
        // Stable ids let the RecyclerView match rows across changes by getItemId rather than by
        // position.
        setHasStableIds(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_queue_item, viewGroup, false);

        QueueItemViewHolder viewHolder = new QueueItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder vh, int i) {
        final QueueItemViewHolder holder = (QueueItemViewHolder) vh;
        final MediaMetadataCompat item = queue.get(i);
        holder.tvTitle.setText(item.getDescription().getTitle());
        holder.tvArtist.setText(item.getDescription().getSubtitle());
        // i + 1 gives 1-based numbering, so position 0 shows "1".
        holder.tvTrackNumber.setText(String.valueOf(i + 1));

        final Drawable iconDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_white_24dp));
        DrawableCompat.setTint(iconDrawable, e_2.g(context));
        holder.ibMenu.setImageDrawable(iconDrawable);
        // The icon is tinted and set, then the button is hidden, so queue rows show no menu
        // button.
        holder.ibMenu.setVisibility(View.GONE);

        // Every bind sets the visibility of both the number and the equalizer, because a recycled
        // holder may still carry the state of a previous row.
        if (i == PlaybackManager.getInstance().currentIndex) {
            holder.tvTrackNumber.setVisibility(View.GONE);
            holder.equalizerView.setVisibility(View.VISIBLE);
            // The bars move only while playing or buffering; any other state leaves them still on
            // the current row.
            if (playbackState == PlaybackStateCompat.STATE_PLAYING || playbackState == PlaybackStateCompat.STATE_BUFFERING) {
                holder.equalizerView.animateBars();
            } else {
                holder.equalizerView.stopBars();
            }
        } else {
            holder.tvTrackNumber.setVisibility(View.VISIBLE);
            holder.equalizerView.setVisibility(View.GONE);
            // Calling stopBars on non-current rows keeps a recycled holder from continuing an
            // animation it had as the current row.
            holder.equalizerView.stopBars();
        }
    }

    @Override
    public final int getItemCount() {
        return queue.size();
    }

    /**
     * The drag handle is the track number or equalizer area: a drag can start only when the touch
     * point falls inside one of them. Each check is logged at error level.
     */
    @Override
    public final boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        QueueItemViewHolder h = (QueueItemViewHolder) holder;
        EqualizerView eq = h.equalizerView;
        boolean b = ViewUtils.isPointInView(h.tvTrackNumber, x, y) || ViewUtils.isPointInView(eq, x, y);
        Timber.e(b + " " + x + " " + y);
        return b;
    }

    @Override
    public final ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        // No ItemDraggableRange is supplied.
        return null;
    }

    @Override
    public final void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Called once when the drag ends, with the start and drop positions: the item moves there
        // and the ones between shift by one. The rows on screen already moved during the drag, so
        // they are only rebound for their new numbers.
        queue.add(toPosition, queue.remove(fromPosition));

        // Example: moving position 2 to 5 rebinds positions 2 through 5 (start 2, count 4), which
        // covers every row whose number changed.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1);
    }

    @Override
    public final boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop position is accepted.
        return true;
    }

    @Override
    public final void onItemDragStarted(int position) {
    }

    @Override
    public final void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    @Override
    public final void onSwipeItemStarted(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {

    }

    @Override
    public final int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // touching the drag handle disables swiping
        if (onCheckCanStartDrag(holder, position, x, y)) {
            return 0;
        } else {
            return 8194;
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is the item's hashCode widened to long, so it follows the item rather than its
        // position when rows move.
        return queue.get(position).hashCode();
    }

    @Override
    public final SwipeResultAction onSwipeItem(RecyclerView.ViewHolder vh, final int position, int result) {
        Timber.d("onSwipeItem(position = " + position + ", result = " + result + ")");

        // 1: swipe canceled
        if (result == 1) {
            return new SwipeResultActionDefault();
        }
        // Any result other than 1 removes the row at this position through SwipeRemoveAction.
        return new SwipeRemoveAction(this, position);
    }

    /**
     * Callbacks to the queue's owner; the positions are adapter positions at the time of the
     * event.
     */
    public interface QueueListener {
        void onItemClick(int adapterPosition);
        void onItemRemoved(int adapterPosition);
    }

    /**
     * A non-static inner class, so its click handlers read the enclosing adapter's listener.
     */
    public class QueueItemViewHolder extends AbstractDraggableSwipeableItemViewHolder {

        @BindView(R.id.track_root_layout) FrameLayout mContainer;
        @BindView(R.id.tv_title) public TextView tvTitle;
        @BindView(R.id.tv_artist) TextView tvArtist;
        @BindView(R.id.tv_duration) TextView tvDuration;
        @BindView(R.id.tv_track_number) public TextView tvTrackNumber;
        @BindView(R.id.ib_menu) ImageButton ibMenu;
        @BindView(R.id.layout_info) LinearLayout layoutInfo;
        @BindView(R.id.equalizer_view) EqualizerView equalizerView;
        @BindView(R.id.swipe_view_container) RelativeLayout swipeViewContainer;

        public QueueItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Starting with the number shown and the equalizer hidden matches the non-current case
            // before the first bind.
            tvTrackNumber.setVisibility(View.VISIBLE);
            equalizerView.setVisibility(View.GONE);
        }

        @Override
        public View getSwipeableContainerView() {
            // The swipe library moves this container rather than the whole row.
            return swipeViewContainer;
        }

        @OnClick(R.id.ib_menu)
        public void onClickMenuIcon() {
            getAdapterPosition();
        }

        @OnClick(R.id.track_root_layout)
        public void onClickTrackItem() {
            int position = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, returned when the holder is not bound to an item,
            // such as during a removal; such taps are ignored.
            if (position == -1) return;
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    /**
     * Carries out the removal once the swipe library settles on a remove result; position is the
     * swiped row at the time of the swipe.
     */
    final class SwipeRemoveAction extends SwipeResultActionRemoveItem {
        private QueueAdapter adapter;
        private int position;

        public SwipeRemoveAction(QueueAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected final void onPerformAction() {
            // Example: with 5 items and position 1, the item is removed and row 1 is reported
            // removed. Rows 1 to 3 (count 4 - 1 = 3) are then rebound so their numbers shift down
            // by one.
            adapter.queue.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.queue.size() - position);

            // This is the enclosing adapter's listener, notified after both the list and the view
            // have changed.
            if (listener != null) {
                listener.onItemRemoved(position);
            }
        }
    }

}
