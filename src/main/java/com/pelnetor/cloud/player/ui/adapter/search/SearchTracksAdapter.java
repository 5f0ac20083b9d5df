/*
 * Shows SoundCloud track search results as rows with artwork, title, subtitle, duration, a count,
 * a genre tag and a menu button. a(ViewGroup) creates a holder that inflates layout_scd_track_item
 * and binds it with ButterKnife. Binding a holder fills every view from the MTrack, shows the
 * genre only when one is present, and tints the menu and count icons with a theme color. Menu taps
 * pass the row's adapter position to menuListener when one is set.
 */
package com.pelnetor.cloud.player.ui.adapter.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.a.d_2;
import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui2.TextFormatter;
import com.pelnetor.melocloud.free.R;

public final class SearchTracksAdapter extends d_2<MTrack> {

    /**
     * May stay null, in which case menu taps are ignored.
     */
    public BaseLibraryAdapter.ItemActionListener menuListener;

    public SearchTracksAdapter(Context context) {
        super(context);
    }

    @Override
    public final com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent) {
        return new SearchTrackViewHolder(parent);
    }

    public class SearchTrackViewHolder extends com.jude.easyrecyclerview.a.a_2 {

        @BindView(R.id.iv_artwork)
        ImageView ivArtwork;
        @BindView(R.id.tv_track_name)
        TextView tvTitle;
        @BindView(R.id.tv_username)
        TextView tvSubTitle;
        @BindView(R.id.tv_play_count)
        TextView tvPlayCount;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.ib_menu)
        ImageButton ibMenu;
        @BindView(R.id.tv_genre)
        TextView tvGenre;

        public SearchTrackViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_scd_track_item);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void a(Object o) {
            MTrack data = (MTrack) o;
            super.a(data);

            // Artwork is requested at the 300x300 size. The same placeholder covers both loading
            // and failure.
            Glide.with(itemView.getContext())
                    .load(data.getArtworkUrl(MTrack.ArtworkSize.T300x300))
                    .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                    .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                    .centerCrop()
                    .into(ivArtwork);

            tvTitle.setText(data.getTitle());
            tvSubTitle.setText(data.getSubtitle());
            tvDuration.setText(TextFormatter.formatDuration(data.duration));
            // The count view beside the play-arrow icon is filled from likesCount.
            tvPlayCount.setText(TextFormatter.compactCount(data.likesCount, 0));

            // TextUtils.isEmpty is true for both null and "", so such tracks hide the genre view
            // entirely. The view is set to VISIBLE again in the other branch because holders are
            // reused.
            if(!TextUtils.isEmpty(data.genre)) {
                tvGenre.setText("#" + data.genre);
                tvGenre.setVisibility(View.VISIBLE);
            }else tvGenre.setVisibility(View.GONE);

            // DrawableCompat.wrap lets setTint work on older platform versions. The icon is
            // reloaded and tinted on every bind.
            Drawable menu = android.support.v4.graphics.drawable.DrawableCompat.wrap(android.support.v4.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_more_vert_white_24dp));
            android.support.v4.graphics.drawable.DrawableCompat.setTint(menu, com.afollestad.appthemeengine.e_2.g(itemView.getContext()));
            ibMenu.setImageDrawable(menu);

            // The drawable called like is the play-arrow icon, drawn left of the count text in the
            // same theme tint as the menu.
            Drawable like = android.support.v4.graphics.drawable.DrawableCompat.wrap(android.support.v4.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_play_arrow_black_24dp));
            android.support.v4.graphics.drawable.DrawableCompat.setTint(like, com.afollestad.appthemeengine.e_2.g(itemView.getContext()));
            tvPlayCount.setCompoundDrawablesWithIntrinsicBounds(like, null, null, null);
        }

        @OnClick(R.id.ib_menu)
        public void onMenuButtonClicked() {
            if (menuListener != null) {
                // This may be RecyclerView.NO_POSITION (-1) during removal, and it is forwarded
                // unchanged.
                int position = getAdapterPosition();
                getAdapterPosition();
                menuListener.onMenuClick(position);
            }
        }
    }
}
