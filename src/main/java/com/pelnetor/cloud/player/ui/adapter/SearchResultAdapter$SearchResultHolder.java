/*
 * Holds the views of one track, album or artist row in the search results and turns taps into
 * listener calls on the owning adapter. Each handler looks up the current adapter position and
 * fetches the matching entry from the adapter's results list. It then passes that entry on with
 * the square artwork view. The menu handler also passes the tapped view and the position.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.melocloud.free.R;

public class SearchResultAdapter$SearchResultHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_details)
        TextView tvDetails;
        @Bind(R.id.iv_artwork)
        ImageView ivArtwork;
        @Bind(R.id.iv_artwork_circle)
        ImageView ivArtworkCircle;
        @Bind(R.id.search_result_root_layout)
        FrameLayout cardView;
        @Bind(R.id.ib_menu)
        ImageButton ibMenu;
		
		final SearchResultAdapter adapter;

        public SearchResultAdapter$SearchResultHolder(SearchResultAdapter adapter, View view) {
            super(view);
			this.adapter = adapter;
			ButterKnife.bind(this, view);
        }

        @OnClick(2131886322)
        public void onClickMenuIcon(View view) {
            // The position is read at tap time rather than stored at bind time, so it stays
            // correct after rows move. A negative value means the row is no longer placed, and the
            // tap is dropped.
            int position = getAdapterPosition();
            if (position >= 0) {
                if (adapter.listener != null)
                    adapter.listener.onMenuClick(view, ivArtwork, adapter.results.get(position), position);
            }
        }

        @OnClick(2131886399)
        public void onClickTrackItem(View view) {
            int position = getAdapterPosition();
            if (position >= 0) {
                if (adapter.listener != null) adapter.listener.onItemClick(ivArtwork, adapter.results.get(position));
            }
        }
    }
