/*
 * Shows a list of MusicMetadata as track rows in a RecyclerView. onCreateViewHolder inflates a row
 * and binds its views. onBindViewHolder fills one position's title, subtitle, duration, tinted
 * menu icon and Glide-loaded artwork. Clicks on a row or on its menu icon go to the shared
 * listener field, and each holder passes along the position it was last bound to.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.appthemeengine.d_2;
import com.bumptech.glide.Glide;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui2.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class MusicMetadasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Stored by reference as given and read directly on each bind and by getItemCount, so any
     * change to it needs a notify call before it shows.
     */
    public List<MusicMetadata> items;

    /**
     * Read at click time and may be null, in which case clicks do nothing.
     */
    public BaseLibraryAdapter.ItemActionListener listener;

    public boolean selectionEnabled;

    public MusicMetadasAdapter(Context context, List<MusicMetadata> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_local_track_item, viewGroup, false);

        RecyclerView.ViewHolder viewHolder = new MetadataViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final MetadataViewHolder holder = (MetadataViewHolder) viewHolder;
        // Kept for the click callbacks. It stays at the last bound index until the holder is
        // rebound, so it can differ from getAdapterPosition after items move without a rebind.
        holder.position = i;
        MusicMetadata metadata = items.get(i);
        holder.tvTitle.setText(metadata.getTitle());
        holder.tvArtist.setText(metadata.getSubtitle());
        holder.tvDuration.setText(TextFormatter.formatDuration(metadata.duration));

        // Primary text is fixed opaque white. The secondary colour is d_2.b applied to white with
        // 100.0F, and it is used for the artist, the duration and the menu icon tint.
        int textColorPrimary = 0xffffffff;
        int textColorSecondary = d_2.b(textColorPrimary, 100.0F);

        holder.tvTitle.setTextColor(textColorPrimary);
        holder.tvArtist.setTextColor(textColorSecondary);
        holder.tvDuration.setTextColor(textColorSecondary);

        // The drawable is wrapped before tinting so that DrawableCompat.setTint can apply to it.
        Drawable iconDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_more_vert_white_24dp));
        DrawableCompat.setTint(iconDrawable, textColorSecondary);
        holder.ibMenu.setImageDrawable(iconDrawable);

        // The same drawable serves as the placeholder while loading and as the fallback when the
        // artwork URL fails to load.
        Glide.with(context).load(metadata.artworkUrl)
                .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .into(holder.ivArtwork);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * A non-static inner class, so its click handlers read the enclosing adapter's listener.
     */
    class MetadataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_artwork) ImageView ivArtwork;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_artist) TextView tvArtist;
        @BindView(R.id.tv_duration) TextView tvDuration;
        @BindView(R.id.tv_track_number) TextView tvTrackNumber;
        @BindView(R.id.track_root_layout) FrameLayout flRootView;
        @BindView(R.id.ib_menu) ImageButton ibMenu;

        int position;

        MetadataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.track_root_layout)
        void onClickTrackItem() {
            // Sends the artwork view, the bound position and the live adapter position; the live
            // position is -1 if the holder is no longer attached to an item.
            if (listener != null) listener.onItemClick(ivArtwork, position, getAdapterPosition());
        }

        @OnClick(R.id.ib_menu)
        void onClickMenuIcon() {
            if (listener != null) {
                int itemPosition = position;
                getAdapterPosition();
                listener.onMenuClick(itemPosition);
            }
        }
    }
}
