/*
 * Displays local genres as rows with a title, a subtitle and artwork built from the genre's image
 * URLs. onCreateViewHolder inflates the layoutMode layout. onBindViewHolder copies one MLocalGenre
 * into the holder and records the position. The holder forwards row taps and menu taps to the
 * inherited listener.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalGenre;
import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class LocalGenreAdapter extends TitledLibraryAdapter<RecyclerView.ViewHolder, MLocalGenre> {

    public LocalGenreAdapter(Context context, List<MLocalGenre> items) {
        super(context, items);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the inherited layoutMode, so one holder type serves each layout it
        // names.
        View itemView = LayoutInflater.from(this.context).inflate(this.layoutMode, parent, false);
        return new GenreViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast is unconditional; it holds because onCreateViewHolder only ever creates
        // GenreViewHolder.
        GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
        // The item is fetched through the inherited getItem rather than items.get.
        MLocalGenre genre = getItem(position);
        genreViewHolder.position = position;
        genreViewHolder.tvTitle.setText(genre.getTitle());
        genreViewHolder.tvSubtile.setText(genre.getSubtitle());
        // The artwork view receives the genre's full list of image URLs.
        genreViewHolder.ivArtwork.setImageUrls(genre.getImageUrls());
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_artwork) PlaylistImageView ivArtwork;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_subtitle) TextView tvSubtile;

        /**
         * This is the bind-time position passed to the listener callbacks.
         */
        int position;

        public GenreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.track_root_layout)
        void onClickItem() {
            // A row tap reports the artwork view, the stored position and the current adapter
            // position. Nothing happens without a listener.
            if (listener != null) listener.onItemClick(ivArtwork, position, getAdapterPosition());
        }

        @OnClick(R.id.ib_menu)
        void onClickMenuIcon() {
            // A menu tap reports only the stored position.
            if (listener != null) listener.onMenuClick(position);
        }
    }
}
