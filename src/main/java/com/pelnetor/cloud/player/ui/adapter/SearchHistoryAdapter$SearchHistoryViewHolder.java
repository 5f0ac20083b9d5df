/*
 * Holds the views of one search-history row and reports a tap on its term through the owning
 * adapter's listener. The constructor stores the adapter before binding the views. The click
 * handler reads the adapter's history list and listener at tap time, so it sees any change made to
 * either after the holder was created.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.cloud.player.db.model.SearchHistory;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class SearchHistoryAdapter$SearchHistoryViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_search_term)
    TextView tvTerm;
    @Bind(R.id.iv_history)
    SquaredImageView ivHistory;
    
	final SearchHistoryAdapter adapter;

    public SearchHistoryAdapter$SearchHistoryViewHolder(SearchHistoryAdapter adapter, View view) {
        super(view);
		this.adapter = adapter;
		ButterKnife.bind(this, view);
    }

    @OnClick(2131886398)
    public void onSearchItemClicked() {
        // getAdapterPosition is negative while the row has no position in the adapter, so taps in
        // that state are ignored.
        if (getAdapterPosition() >= 0) {
            SearchHistory historyItem = adapter.history.get(getAdapterPosition());
            if (historyItem != null && adapter.listener != null) {
                adapter.listener.onSearchTermClicked(historyItem.term);
            }
        }
    }
	
}
