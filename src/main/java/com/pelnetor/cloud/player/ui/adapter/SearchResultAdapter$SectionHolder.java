/*
 * Holds the single title text view of a section header row; the adapter fills it with the
 * section's title and element count during binding.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class SearchResultAdapter$SectionHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_section)
        TextView tvSection;

		final SearchResultAdapter adapter;
		
        public SearchResultAdapter$SectionHolder(SearchResultAdapter adapter, View view) {
            super(view);
			this.adapter = adapter;
			ButterKnife.bind(this, view);
        }
	
    }
