/*
 * Supplies sticky section headers for a combined search list laid out as songs, then albums, then
 * artists. Callers set the three counts, and those counts must match the list's contents. a(int)
 * maps an item position to a section id using cumulative counts. The holder factory inflates a
 * header view, and the bind method labels it with the section name and its count.
 */
package com.pelnetor.cloud.player.ui.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetor.melocloud.free.R;

public final class SearchSectionHeaderAdapter implements com.jude.easyrecyclerview.b.b_2.a_2 {

    public int songCount;
    public int albumCount;
    public int artistCount;

    private Context context;

    public SearchSectionHeaderAdapter(Context context) {
        this.context = context;
    }

    // Sections follow each other: songs (0), then albums (1), then artists (2).
    @Override
    public final long a(int position) {

        // Integer division gives 0 exactly when position is below the running total. For example,
        // with 3 songs, 2 albums and 4 artists, position 4 gives 4/3=1, then 4/5=0, so it falls in
        // section 1. The zero checks skip empty sections and avoid dividing by zero.
        if(songCount != 0 && position / songCount == 0) return 0;

        if(albumCount != 0 && position / (songCount + albumCount) == 0) return 1;

        if(artistCount != 0 && position / (songCount + albumCount + artistCount) == 0) return 2;

        // Positions at or past the total of all counts, such as 9 in the example above, get -1,
        // and binding then sets no text.
        return -1;
    }

    @Override
    public final RecyclerView.ViewHolder a(ViewGroup parent) {

        // The layout's root must itself be a TextView, because the holder casts the view directly.
        final View view = LayoutInflater.from(
                context).inflate(R.layout.layout_sticky_header, parent, false);

        return new HeaderViewHolder(view);
    }

    @Override
    public final void a(RecyclerView.ViewHolder holder, int position) {

        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        // The section is worked out again from the same counts, so the header always matches the
        // ids from a(int).
        if(a(position) == 0){

            headerViewHolder.titleView.setText(
                    context.getString(R.string.songs) + String.format(" (%d)", songCount));

        } else if(a(position) == 1){

            headerViewHolder.titleView.setText(
                    context.getString(R.string.albums) + String.format(" (%d)", albumCount));

        } else if(a(position) == 2){

            headerViewHolder.titleView.setText(
                    context.getString(R.string.artist) + String.format(" (%d)", artistCount));
        }
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view;
        }
    }
}
