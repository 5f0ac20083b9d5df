/*
 * Builds the bottom-sheet action menu for a local artist and applies the chosen action to every
 * track of that artist. showArtistMenu follows the same steps as the album menu: a sheet view with
 * the artist menu resource, a header with image, title and subtitle, and a listener. On each pick,
 * the listener loads the tracks and passes them to handleTrackMenuItem. That method turns play
 * next and add to queue into media-session custom actions carrying the tracks under "tracks", and
 * opens the add-to-playlist or delete dialog otherwise.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.domain.enums.DeleteMode;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.loader.ArtistAlbumsLoader;
import com.pelnetor.cloud.player.ui2.DeleteDialogs;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class ArtistPopupMenu {

    public static void showArtistMenu(final FragmentActivity activity,
                                      final BottomSheetLayout bottomSheet,
                                      final MLocalArtist artist) {
        com.flipboard.bottomsheet.commons.a_2 menuSheetView = new com.flipboard.bottomsheet.commons.a_2(activity,
                com.flipboard.bottomsheet.commons.a_2.b_2.LIST, artist.getTitle(), new com.flipboard.bottomsheet.commons.a_2.c_2() {
            @Override
            public boolean a(MenuItem item) {
                // Tracks come from ArtistAlbumsLoader by artistId at tap time, for every picked
                // item, including ids that handleTrackMenuItem ignores.
                List<MLocalTrack> tracks = ArtistAlbumsLoader.getArtistTracks(activity, artist.artistId);
                handleTrackMenuItem(activity, item, tracks);
                if (bottomSheet.b()) {
                    bottomSheet.a((Runnable) null);
                }
                return true;
            }
        });
        menuSheetView.a(R.menu.local_artist_popup_menu);
        bottomSheet.a(menuSheetView);
        // The peek translation comes from a dimension resource, converted to whole pixels by
        // getDimensionPixelSize.
        bottomSheet.setPeekSheetTranslation(activity.getResources().getDimensionPixelSize(R.dimen.menu_sheetview_intital_height));

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_header_bottom_sheet, menuSheetView, false);
        menuSheetView.a(view);

        ImageView image = ButterKnife.findById(view, R.id.iv_image);
        TextView titleView = ButterKnife.findById(view, R.id.tv_title);
        TextView subtitleView = ButterKnife.findById(view, R.id.tv_subtitle);
        ImageButton favoriteButton = ButterKnife.findById(view, R.id.btn_favorite);
        ImageButton shareButton = ButterKnife.findById(view, R.id.btn_share);
        ImageButton detailButton = ButterKnife.findById(view, R.id.btn_detail);

        // All three header buttons are hidden with GONE, leaving only the image and text.
        detailButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);

        // The artist object itself is the Glide model, so loading depends on a ModelLoader
        // registered for MLocalArtist. Placeholder and error share one artist drawable, shown
        // while loading and on failure.
        Glide.with(activity)
                .from(MLocalArtist.class)
                .placeholder(R.drawable.img_artwork_place_holder_artist_dark_theme)
                .error(R.drawable.img_artwork_place_holder_artist_dark_theme)
                .load(artist)
                .into(image);

        titleView.setText(artist.getTitle());
        subtitleView.setText(artist.getSubtitle());

        titleView.setTextColor(e_2.f(activity));
        subtitleView.setTextColor(e_2.g(activity));

        ViewUtils.tintNavigationIcons(menuSheetView);
    }

    public static void handleTrackMenuItem(FragmentActivity activity, MenuItem item,
                                           List<MLocalTrack> tracks) {
        // Matches the album menu's dispatch id for id, and unmatched ids do nothing. The
        // controller cases need a MediaControllerCompat already set on the activity, as
        // getMediaController returns null otherwise.
        switch (item.getItemId()) {
            case R.id.action_play_next: {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("tracks",
                        MediaMetadataUtils.toBundles(MediaMetadataConverter.toMediaMetadataList(tracks)));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("play_next_action", bundle);
                break;
            }
            // Uses the same bundle as play next; only the action name differs, so the session
            // alone decides where in the queue the tracks go.
            case R.id.action_add_to_playing_queue: {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("tracks",
                        MediaMetadataUtils.toBundles(MediaMetadataConverter.toMediaMetadataList(tracks)));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("add_to_queue_action", bundle);
                break;
            }
            case R.id.action_add_to_playlist:
                PlaylistDialogs.showAddToPlaylistDialog(activity, activity.getWindow().getDecorView(), tracks);
                break;
            case R.id.action_delete:
                // The delete dialog receives every loaded track of the artist in
                // DeleteMode.TRACKS.
                DeleteDialogs.showDeleteDialog(activity, DeleteMode.TRACKS, tracks);
                break;
        }
    }
}
