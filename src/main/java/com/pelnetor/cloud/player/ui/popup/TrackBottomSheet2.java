/*
 * Builds and shows a bottom-sheet menu for one track given as MediaMetadataCompat. The menu can
 * queue the track to play next or add it to the playing queue, both through custom actions on the
 * activity's media controller, or open the add-to-playlist dialog. A header shows the artwork,
 * title and subtitle, plus a favorite button that adds the track to or removes it from the
 * favorites playlist and announces the change on RxBus. showTrackMenu is the only entry point and
 * keeps no state between calls.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.a_2;
import com.hwangjr.rxbus.RxBus;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

public final class TrackBottomSheet2 {

  /**
   * The activity needs a MediaControllerCompat attached, because
   * MediaControllerCompat.getMediaController returns null when none has been set.
   */
  public static void showTrackMenu(final FragmentActivity activity, final BottomSheetLayout bottomSheet,
      final MediaMetadataCompat metadata) {
    final a_2 sheet =
        new a_2(activity, a_2.b_2.LIST, metadata.getDescription().getTitle(), new a_2.c_2() {
          @Override public boolean a(MenuItem item) {
            // The single track is wrapped in a list because both the playback actions and the
            // playlist dialog take lists.
            List<MediaMetadataCompat> mediaMetadataList = new ArrayList<>();
            mediaMetadataList.add(metadata);

            Bundle bundle = new Bundle();
            switch (item.getItemId()) {
              case R.id.action_play_next:
                // Tracks are sent under the "tracks" key as a list of bundles; the receiving
                // session must read the same key and action names.
                bundle.putParcelableArrayList("tracks",
                    MediaMetadataUtils.toBundles(mediaMetadataList));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("play_next_action", bundle);
                break;
              case R.id.action_add_to_playing_queue:
                bundle.putParcelableArrayList("tracks",
                    MediaMetadataUtils.toBundles(mediaMetadataList));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("add_to_queue_action", bundle);
                break;
              case R.id.action_add_to_playlist:
                PlaylistDialogs.showAddMetadataToPlaylistDialog(activity, activity.getWindow().getDecorView(), mediaMetadataList);
                break;
            }
            // After any menu item, handled here or not, the sheet is closed when bottomSheet.b()
            // is true.
            if (bottomSheet.b()) {
              bottomSheet.a((Runnable) null);
            }
            return true;
          }
        });
    sheet.a(R.menu.top_chart_item_popup_menu);
    bottomSheet.a(sheet);
    bottomSheet.setPeekSheetTranslation(
        activity.getResources().getDimensionPixelSize(R.dimen.menu_sheetview_intital_height));
    View headerView =
        LayoutInflater.from(activity).inflate(R.layout.layout_header_bottom_sheet, sheet, false);
    sheet.a(headerView);

    ImageView artworkImageView = ButterKnife.findById(headerView, R.id.iv_image);
    TextView titleTextView = ButterKnife.findById(headerView, R.id.tv_title);
    TextView subtitleTextView = ButterKnife.findById(headerView, R.id.tv_subtitle);
    ImageButton favoriteButton = ButterKnife.findById(headerView, R.id.btn_favorite);
    ImageButton shareButton = ButterKnife.findById(headerView, R.id.btn_share);
    ImageButton detailButton = ButterKnife.findById(headerView, R.id.btn_detail);

    // Only the favorite button is used in this header, so detail and share are hidden.
    detailButton.setVisibility(View.GONE);
    shareButton.setVisibility(View.GONE);

    // The icon shows the state at the moment the sheet opens: filled when the media ID is already
    // a favorite, outlined otherwise.
    boolean isFavorited = MusicMetadata.isFavorited(metadata.getDescription().getMediaId());
    Drawable favoriteDrawable =
        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_favorite_border_black_24dp, null);
    if (isFavorited) {
      favoriteDrawable =
          ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_favorite_black_24dp, null);
    }
    android.support.v4.graphics.drawable.DrawableCompat.setTint(favoriteDrawable, e_2.f(activity));
    favoriteButton.setImageDrawable(favoriteDrawable);

    favoriteButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Favorite state is checked again at click time, so the toggle follows the database rather
        // than the icon drawn at opening.
        MusicMetadata musicMetadata = MusicMetadata.create(metadata);
        if (MusicMetadata.isFavorited(musicMetadata.mediaID)) {
          // The favorites playlist id is passed as a string to find this media ID's row in that
          // playlist.
          MusicMetadata.getById(musicMetadata.mediaID, "" + MusicMetadataPlaylist.getFavoritePlaylist().getId()).delete();
        } else {
          musicMetadata.playlist = MusicMetadataPlaylist.getFavoritePlaylist();
          musicMetadata.save();
        }
        // Listeners on "local_database_changed" receive the favorites playlist whether the track
        // was added or removed.
        RxBus.get().post("local_database_changed", MusicMetadataPlaylist.getFavoritePlaylist());

        // The message counts one song and names the favorites list as the target.
        Toast.makeText(activity, String.format(activity.getString(R.string.add_to_playlist_message),
            activity.getResources()
                .getQuantityString(R.plurals.numberOfSongs, 1 /* numberOfSong */, 1 /* numberOfSong */),
            activity.getString(R.string.auto_playlist_favorites_songs)), Toast.LENGTH_LONG)
            .show();

        if (bottomSheet.b()) {
          bottomSheet.a((Runnable) null);
        }
      }
    });

    // The artwork URI comes from the metadata's album-art key; the placeholder shows while loading
    // and again if loading fails.
    Glide.with(activity)
        .load(metadata.getString("android.media.metadata.ALBUM_ART_URI"))
        .centerCrop()
        .dontAnimate()
        .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
        .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
        .into(artworkImageView);

    titleTextView.setText(metadata.getDescription().getTitle());
    subtitleTextView.setText(metadata.getDescription().getSubtitle());

    titleTextView.setTextColor(e_2.f(activity));
    subtitleTextView.setTextColor(e_2.g(activity));

    ViewUtils.tintNavigationIcons(sheet);
  }
}
