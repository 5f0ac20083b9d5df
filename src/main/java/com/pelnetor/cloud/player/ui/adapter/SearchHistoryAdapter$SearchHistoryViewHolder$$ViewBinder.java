/*
 * Wires a search-history row's views into its holder. bind looks up the term text view and the
 * history icon by id, stores them in the holder's fields, and routes taps on the term to the
 * holder's click handler. unbind clears those same two fields.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class SearchHistoryAdapter$SearchHistoryViewHolder$$ViewBinder<T extends SearchHistoryAdapter$SearchHistoryViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T holder, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.tv_search_term, "field 'tvTerm' and method 'onSearchItemClicked'");
        holder.tvTerm = ((TextView) finder.castView(view, R.id.tv_search_term, "field 'tvTerm'"));
        // The debouncing listener forwards a tap on the term to onSearchItemClicked, which reads
        // the adapter position itself, so the tapped view is not passed along.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                holder.onSearchItemClicked();
            }
        });
        holder.ivHistory = ((SquaredImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_history, "field 'ivHistory'"), R.id.iv_history, "field 'ivHistory'"));
    }

    @Override
    public void unbind(T holder) {
        holder.tvTerm = null;
        holder.ivHistory = null;
    }
}
