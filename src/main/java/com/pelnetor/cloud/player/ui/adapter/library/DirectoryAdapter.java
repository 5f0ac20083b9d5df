/*
 * Shows a mixed list of folders and local tracks in a RecyclerView, with each row bound to a
 * FileViewHolder. onBindViewHolder first styles the title, subtitle and menu icon with theme
 * colours. It then fills the row as either a folder, with a tinted icon and a song count, or a
 * track, with album art loaded by Glide. Row and menu taps go through the holder, which reports
 * its bound position to the listener held by the base adapter.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.appthemeengine.e_2;
import com.bumptech.glide.Glide;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.cloud.player.domain.model.localstore.MDirectory;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.ui2.MediaTypeIcons;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class DirectoryAdapter extends TitledLibraryAdapter<RecyclerView.ViewHolder, MBase> {

    public DirectoryAdapter(Context context, List<MBase> entities) {
        super(context, entities);
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutMode from the base adapter is inflated as the row layout, so every layout it names
        // must contain each id the holder binds.
        return new FileViewHolder(LayoutInflater.from(context)
                .inflate(layoutMode, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MBase item = items.get(position);
        FileViewHolder viewHolder = (FileViewHolder) holder;
        // Stored for the click handlers, which read this value rather than asking the adapter.
        viewHolder.position = position;

        viewHolder.tvTitle.setTextColor(e_2.f(context));
        viewHolder.tvSubtitle.setTextColor(e_2.g(context));

        Drawable icon;
        // The menu icon is rebuilt and tinted on every bind, so a recycled row picks up the
        // current theme colour.
        Drawable menuDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(ContextCompat.getDrawable(context,
                R.drawable.ic_more_vert_white_24dp));
        android.support.v4.graphics.drawable.DrawableCompat.setTint(menuDrawable, e_2.g(context));
        viewHolder.ibMenu.setImageDrawable(menuDrawable);

        if (item instanceof MDirectory) {
            MDirectory direct = (MDirectory) item;
            // Cancels any artwork load still pending from this holder's earlier track row, so it
            // cannot replace the folder icon later.
            Glide.clear(viewHolder.ivIcon);
            icon = ContextCompat.getDrawable(context,
                    MediaTypeIcons.MediaType.DIRECTORY.icon);
            viewHolder.tvTitle.setText(direct.name);
            // songCount is passed twice: first to choose the plural form, then as the format
            // argument. For 1 the singular wording is used, and for 12 the plural.
            viewHolder.tvSubtitle.setText(context.getResources().getQuantityString(
                    R.plurals.numberOfSongs, direct.songCount, direct.songCount));

        } else if (item instanceof MLocalTrack) {
            MLocalTrack localTrack = ((MLocalTrack) item);
            viewHolder.tvTitle.setText(localTrack.getTitle());
            viewHolder.tvSubtitle.setText(localTrack.getSubtitle());

            Glide.with(context).load(AlbumArtUri.getAlbumArtUri(localTrack.albumId))
                    .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                    .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                    .into(viewHolder.ivIcon);
            // Returns early so the icon code below does not overwrite the image that Glide sets.
            return;

        } else {
            icon = null;
        }

        android.support.v4.graphics.drawable.DrawableCompat.setTint(icon, e_2.g(context));
        Drawable folderIcon = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
        viewHolder.ivIcon.setImageDrawable(folderIcon);
    }

    /**
     * An inner class, so the click handlers can reach the adapter's listener.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_file_image)
        ImageView ivIcon;

        @BindView(R.id.item_file_title)
        TextView tvTitle;

        @BindView(R.id.item_file_subtitle)
        TextView tvSubtitle;

        @BindView(R.id.ib_menu)
        ImageButton ibMenu;

        int position;

        public FileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.folder_root_layout)
        public void onItemClicked(View v) {
            // Taps are ignored when no listener is set. The same stored position is passed for
            // both index arguments.
            if (position >= 0 && listener != null) {
                listener.onItemClick(ivIcon, position, position);
            }
        }

        @OnClick(R.id.ib_menu)
        public void onMenuButtonClicked() {
            if (position >= 0 && listener != null) {
                listener.onMenuClick(position);
            }
        }
    }
}
