/*
 * Groups list positions under two sticky headers based on the public and private counts, which the
 * caller must set before headers are drawn. Each header is inflated from a layout and labelled
 * with its group's name and count.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.b.b_2;
import com.pelnetor.melocloud.free.R;

public final class StickyHeaderAdapter implements b_2.a_2
{
    private Context context;
    public int publicCount = 0, privateCount = 0;

    public StickyHeaderAdapter(final Context context) {
        this.context = context;
    }

    /**
     * Positions below publicCount give 0, positions below publicCount + privateCount give 1, and
     * the rest give -1. A zero count skips its test so nothing is divided by zero. With 3 public
     * and 2 private, positions 0 to 2 give 0, positions 3 and 4 give 1, and position 5 onward
     * gives -1.
     */
    @Override
    public final long a(int position) {
        if ((publicCount != 0) && ((position / publicCount) == 0)) {
            return 0;
        } else {
            final int sum = (publicCount + privateCount);
            if ((sum != 0) && ((position / sum) == 0)) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder a(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_sticky_header,
                parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public final void a(RecyclerView.ViewHolder viewHolder, int position) {
        final HeaderViewHolder header = (HeaderViewHolder) viewHolder;
        // Positions in neither group leave the header text unchanged.
        if (a(position) == 0) {
            header.titleView
                    .setText(context.getString(R.string.playlist_section_public) +
                            String.format(" (%d)", publicCount));
        } else if (a(position) == 1) {
            header.titleView
                    .setText(context.getString(R.string.playlist_section_private) +
                            String.format(" (%d)", privateCount));
        }
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public HeaderViewHolder(View view) {
            super(view);

            titleView = (TextView) view;
        }
    }
}
