/*
 * Shows one album-art image, loaded by Glide from the URL in its arguments, with the same
 * placeholder drawable used while loading and on error. A single click asks the media controller
 * to add the current track to favorites. The arguments must be set before onCreate, which reads
 * both values.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.pelnetor.cloud.player.ui.customview.SingleClickListener;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.melocloud.free.R;

public class ArtworkFragment extends BaseMediaFragment {

    @BindView(R.id.iv_artwork) SquaredImageView ivArtwork;

    private boolean cardViewMode;
    private String imageUrl;

    public static ArtworkFragment newInstance() {
        return new ArtworkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments must not be null here. newInstance sets no arguments, so callers call
        // setArguments first, as the carousel adapter does.
        cardViewMode = args.getBoolean("is_cardview_mode");
        imageUrl = args.getString("image_url_key");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .crossFade()
                .into(ivArtwork);

        ivArtwork.setOnClickListener(new SingleClickListener() {
            @Override
            public final void onSingleClick() {
                MediaControllerCompat.getMediaController(getActivity()).getTransportControls().sendCustomAction("add_current_track_to_favorite", null);
            }
        });
    }

    @Override
    protected final int getLayoutId() {
        // A cardViewMode of false, which is also its value before onCreate, selects the rounded
        // layout; true selects the plain item layout.
        if (!cardViewMode) {
            return R.layout.fragment_artwork_rounded_item;
        } else {
            return R.layout.fragment_artwork_item;
        }
    }

}
