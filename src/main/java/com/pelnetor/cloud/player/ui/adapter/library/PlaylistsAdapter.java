/*
 * Shows local playlists and metadata playlists as one list, with local ones first. Each row draws
 * a title, subtitle, artwork and themed text colours, and passes clicks on to a listener. Each
 * setter copies its input into a list the adapter owns and then hands that list to the inherited
 * a. getItem turns a position into an entry from either list, and each row fetches its data
 * through it.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.appthemeengine.e_2;
import com.jude.easyrecyclerview.a.a_2;
import com.jude.easyrecyclerview.a.d_2;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.domain.IImageDescription;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;
import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PlaylistsAdapter extends d_2<IImageDescription>
{
    /**
     * Read by the click handlers of every row; while it is null, clicks do nothing.
     */
    public BaseLibraryAdapter.ItemActionListener listener;

    private List<MLocalPlaylist> localPlaylists = new ArrayList<>();
    private List<MusicMetadataPlaylist> metadataPlaylists = new ArrayList<>();

    public PlaylistsAdapter(final Context context) {
        super(context);
    }

    @Override
    public final a_2 a(final ViewGroup viewGroup) {
        return new PlaylistItemViewHolder(viewGroup);
    }

    /**
     * Clearing and then copying means later changes to the caller's list do not reach the adapter,
     * and an empty input leaves no local entries.
     */
    public final void setLocalPlaylists(final List<MLocalPlaylist> localPlaylists) {
        this.localPlaylists.clear();
        this.localPlaylists.addAll(localPlaylists);

        super.a((Collection) this.localPlaylists);
    }

    public final void setMetadataPlaylists(final List<MusicMetadataPlaylist> playlists) {
        metadataPlaylists.clear();
        metadataPlaylists.addAll(playlists);

        super.a((Collection) metadataPlaylists);
    }

    /**
     * Positions below the local count index localPlaylists; the rest are shifted down by that
     * count into metadataPlaylists. With 2 local and 3 metadata entries, position 1 gives local
     * entry 1, position 3 gives metadata entry 1, and position 5 or any negative position gives
     * null.
     */
    public final IImageDescription getItem(final int position) {
        if ((0 <= position) && (position < localPlaylists.size())) {
            return localPlaylists.get(position);
        } else {
            final int mPosition = (position - localPlaylists.size());
            if ((0 <= mPosition) && (mPosition < metadataPlaylists.size())) {
                return metadataPlaylists.get(mPosition);
            } else {
                return null;
            }
        }
    }

    public class PlaylistItemViewHolder extends a_2
    {
        @BindView(R.id.iv_artwork) PlaylistImageView ivArtwork;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_subtitle) TextView tvSubtitle;
        @BindView(R.id.tv_duration) TextView tvDuration;
        @BindView(R.id.ib_menu) ImageButton ibMenu;

        public PlaylistItemViewHolder(final ViewGroup viewGroup) {
            super(viewGroup, R.layout.layout_playlist_item);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Row text and artwork come from the outer getItem at position a(), not from the item
         * passed in.
         */
        @Override
        public final void a(final Object item) {
            super.a((IImageDescription) item);
            final IImageDescription mItem = PlaylistsAdapter.this.getItem(a());
            tvTitle.setText(mItem.getTitle());
            tvSubtitle.setText(mItem.getSubtitle());
            tvTitle.setTextColor(e_2.f(itemView.getContext()));
            tvSubtitle.setTextColor(e_2.g(itemView.getContext()));
            ivArtwork.setImageUrls(mItem.getImageUrls());
        }

        @OnClick(R.id.track_root_layout)
        public void onItemClicked() {
            // Passes the artwork view to the listener along with the row's adapter position.
            if (null != listener) {
                listener.onItemClick(ivArtwork, getAdapterPosition(), getAdapterPosition());
            }
        }

        @OnClick(R.id.ib_menu)
        public void onMenuButtonClicked() {
            if (null != listener) {
                final int adapterPosition = getAdapterPosition();
                getAdapterPosition();
                listener.onMenuClick(adapterPosition);
            }
        }
    }
}
