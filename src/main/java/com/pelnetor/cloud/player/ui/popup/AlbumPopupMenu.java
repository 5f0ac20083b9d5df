/*
 * Builds the bottom-sheet action menu for a local album and applies the chosen action to all of
 * the album's tracks. showAlbumMenu sets up the sheet view with the album menu resource, a header
 * with art, title and subtitle, and a listener that loads the tracks and passes them to
 * handleTrackMenuItem. That method sends play next and add to queue to the media session as custom
 * actions, with the tracks bundled under "tracks". For the other two items it opens the
 * add-to-playlist or delete dialog.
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
import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.loader.AlbumArtistHelper;
import com.pelnetor.cloud.player.ui2.DeleteDialogs;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class AlbumPopupMenu {

    public static void showAlbumMenu(final FragmentActivity activity,
                                     final BottomSheetLayout bottomSheet,
                                     final MLocalAlbum album) {
        com.flipboard.bottomsheet.commons.a_2 menuSheetView = new com.flipboard.bottomsheet.commons.a_2(activity,
                com.flipboard.bottomsheet.commons.a_2.b_2.LIST, album.getTitle(), new com.flipboard.bottomsheet.commons.a_2.c_2() {
            @Override
            public boolean a(MenuItem item) {
                // Tracks are loaded on each pick, not when the sheet opens, so the list reflects
                // the store at tap time. The load happens before the item id is checked, so even
                // an item that handleTrackMenuItem ignores triggers it.
                List<MLocalTrack> tracks = AlbumArtistHelper.getTracksForAlbum(activity, album.albumId);
                handleTrackMenuItem(activity, item, tracks);
                if (bottomSheet.b()) {
                    bottomSheet.a((Runnable) null);
                }
                return true;
            }
        });
        menuSheetView.a(R.menu.local_album_popup_menu);
        bottomSheet.a(menuSheetView);
        bottomSheet.setPeekSheetTranslation(activity.getResources().getDimensionPixelSize(R.dimen.menu_sheetview_intital_height));

        // Inflated with the sheet view as parent but attachToRoot false, so layout params resolve
        // against that parent without the inflater attaching the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_header_bottom_sheet, menuSheetView, false);
        menuSheetView.a(view);

        ImageView image = ButterKnife.findById(view, R.id.iv_image);
        TextView titleView = ButterKnife.findById(view, R.id.tv_title);
        TextView subtitleView = ButterKnife.findById(view, R.id.tv_subtitle);
        ImageButton favoriteButton = ButterKnife.findById(view, R.id.btn_favorite);
        ImageButton shareButton = ButterKnife.findById(view, R.id.btn_share);
        ImageButton detailButton = ButterKnife.findById(view, R.id.btn_detail);

        // The shared header layout carries favorite, share and detail buttons. Album menus hide
        // all three with GONE, so they take no space.
        detailButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);

        // Placeholder and error use the same drawable, so missing album art looks the same as art
        // that is still loading. dontAnimate skips Glide's transition when the image arrives.
        Glide.with(activity)
                .load(AlbumArtUri.getAlbumArtUri(album.albumId))
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .into(image);

        titleView.setText(album.getTitle());
        subtitleView.setText(album.getSubtitle());

        titleView.setTextColor(e_2.f(activity));
        subtitleView.setTextColor(e_2.g(activity));

        ViewUtils.tintNavigationIcons(menuSheetView);
    }

    public static void handleTrackMenuItem(FragmentActivity activity, MenuItem item,
                                           List<MLocalTrack> tracks) {
        // Ids other than the four cases fall through with no effect. The two controller cases
        // require a MediaControllerCompat set on the activity, since getMediaController returns
        // null otherwise.
        switch (item.getItemId()) {
            // Play next and add to queue build the same bundle and differ only in the custom
            // action name the session receives.
            case R.id.action_play_next: {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("tracks",
                        MediaMetadataUtils.toBundles(MediaMetadataConverter.toMediaMetadataList(tracks)));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("play_next_action", bundle);
                break;
            }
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
                // The delete dialog gets the whole list passed in, e.g. all ten tracks of a
                // ten-track album, in DeleteMode.TRACKS.
                DeleteDialogs.showDeleteDialog(activity, DeleteMode.TRACKS, tracks);
                break;
        }
    }
}
