/*
 * Lists MTag entries in a RecyclerView. Each entry gets one inflated tag row showing the tag's
 * name. The tags list is stored as passed, and its size sets the row count.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnetor.cloud.player.domain.model.lastfm.MTag;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MTag> tags;

    public TagsAdapter(Context context, List<MTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tag_item, viewGroup, false);
        RecyclerView.ViewHolder holder = new TagViewHolder(view);
        return holder;
    }

    /**
     * The cast holds because onCreateViewHolder creates a TagViewHolder for every view type.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((TagViewHolder) holder).textView.setText(tags.get(i).name);
    }

    @Override
    public final int getItemCount() {
        return tags.size();
    }

    /**
     * A static nested class, so it holds no reference to the adapter; ButterKnife.bind fills
     * textView when the holder is created.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text) TextView textView;

        public TagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
