/*
 * Shows local search results as rows with artwork, title, subtitle and a menu button, where each
 * result is an MBase that is a track, album or artist. a(ViewGroup) creates a holder that inflates
 * layout_search_local_item and binds its views with ButterKnife. Binding a holder sets the text
 * and theme colors, then loads artwork with Glide from a source chosen by the item's concrete
 * type. Tapping the menu passes the row's adapter position to menuListener when one is set.
 */
package com.pelnetor.cloud.player.ui.adapter.search;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.a.d_2;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchLocalItemsAdapter extends d_2<MBase> {

    public List<MLocalTrack> tracks = new ArrayList<>();
    public List<MLocalAlbum> albums = new ArrayList<>();
    public List<MLocalArtist> artists = new ArrayList<>();

    /**
     * May stay null, in which case menu taps do nothing.
     */
    public BaseLibraryAdapter.ItemActionListener menuListener;

    public SearchLocalItemsAdapter(Context context) {
        super(context);
    }

    @Override
    public final com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent) {
        return new LocalItemViewHolder(parent);
    }

    public class LocalItemViewHolder extends com.jude.easyrecyclerview.a.a_2 {

        @BindView(R.id.iv_artwork)
        ImageView ivArtwork;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.ib_menu)
        ImageButton ibMenu;

        public LocalItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_search_local_item);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void a(Object data) {
            super.a((MBase) data);

            // Text and artwork come from the item obtained through the enclosing adapter, not from
            // the data argument itself.
            MBase item = SearchLocalItemsAdapter.this.a(a());

            tvTitle.setText(item.getTitle());
            tvSubtitle.setText(item.getSubtitle());

            // Colors are set on every bind because a holder is reused for different items.
            tvTitle.setTextColor(com.afollestad.appthemeengine.e_2.f(itemView.getContext()));
            tvSubtitle.setTextColor(com.afollestad.appthemeengine.e_2.g(itemView.getContext()));

            // Tracks are checked first, then artists, then albums. An item of none of these types
            // starts no image load, so the view keeps whatever image it showed before.
            if(item instanceof MLocalTrack){

                MLocalTrack track = (MLocalTrack) item;

                // A track's artwork is looked up by its albumId, so tracks from one album show the
                // same art. The same placeholder is used while loading and on failure.
                Glide.with(itemView.getContext())
                        .load(AlbumArtUri.getAlbumArtUri(track.albumId))
                        .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                        .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                        .centerCrop()
                        .into(ivArtwork);

            }else if(item instanceof MLocalArtist){

                // Artists are loaded from the model object itself through from(MLocalArtist.class)
                // rather than from a URI, and no centerCrop is applied.
                Glide.with(itemView.getContext())
                        .from(MLocalArtist.class)
                        .placeholder(R.drawable.img_artwork_place_holder_artist_dark_theme)
                        .error(R.drawable.img_artwork_place_holder_artist_dark_theme)
                        .load((MLocalArtist) item)
                        .into(ivArtwork);

            }else if(item instanceof MLocalAlbum){

                // An album uses its own id for the art URI, the same URI a track of that album
                // gets through its albumId.
                Glide.with(itemView.getContext())
                        .load(AlbumArtUri.getAlbumArtUri(item.getId()))
                        .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                        .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                        .centerCrop()
                        .into(ivArtwork);
            }
        }

        @OnClick(R.id.ib_menu)
        public void onButtonMenuClicked() {
            if (menuListener != null) {
                // This may be RecyclerView.NO_POSITION (-1) while the holder is being removed, and
                // that value is passed on as is.
                int position = getAdapterPosition();
                getAdapterPosition();
                menuListener.onMenuClick(position);
            }
        }
    }
}
