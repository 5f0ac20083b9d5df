/*
 * Shows past search terms in a RecyclerView, one row per SearchHistory entry, each with its term
 * text and a grey-tinted history icon. Rows are built by
 * SearchHistoryAdapter$SearchHistoryViewHolder, which reads this adapter's history list and
 * listener whenever a row is tapped. Both fields therefore matter for as long as rows are on
 * screen.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetor.cloud.player.db.model.SearchHistory;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Public and read by the holder on each tap; while it is null, taps do nothing.
     */
    public SearchHistoryListener listener;
    List<SearchHistory> history;

    public SearchHistoryAdapter(Context context, List<SearchHistory> history) {
        this.context = context;
        // The caller's list is kept as given, so getItemCount and binding reflect later changes to
        // it once the adapter is notified.
        this.history = history;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.layout_search_history_item, parent, false);
        return new SearchHistoryAdapter$SearchHistoryViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHistoryAdapter$SearchHistoryViewHolder searchHistoryHolder = (SearchHistoryAdapter$SearchHistoryViewHolder) holder;
        SearchHistory item = history.get(position);
        searchHistoryHolder.tvTerm.setText(item.term);
        // The history icon is wrapped before DrawableCompat.setTint applies the grey colour to it,
        // and this is done on every bind.
        Drawable drawable = DrawableCompat.wrap(
                context.getResources().getDrawable(R.drawable.ic_history_black_24dp));
        DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.grey));
        searchHistoryHolder.ivHistory.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }
}
