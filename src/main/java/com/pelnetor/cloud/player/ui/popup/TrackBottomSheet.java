/*
 * Builds and drives the bottom sheet for one local track. showTrackBottomSheetForPlaylist creates
 * the sheet, fills a header with album art, title, artist and three buttons, and sends menu taps
 * to handleTrackMenuItem. handleTrackMenuItem handles single-track actions and passes any other id
 * to handleTracksMenuItem, which works on a list. Header buttons go to handleSheetButtonClick,
 * which picks its branch from the button id. With a non-negative playlist id, remove-from-playlist
 * is handled before the other items. Every callback then runs the layout's b()/a(null) step.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.hwangjr.rxbus.RxBus;
import com.pelnetor.cloud.player.loader.AlbumQuery;
import com.pelnetor.cloud.player.loader.ArtistQuery;
import com.pelnetor.cloud.player.loader.PlaylistTrackQuery;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.domain.enums.DeleteMode;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui2.DeleteDialogs;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.cloud.player.ui2.TrackPropertiesDialog;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.cloud.player.ui.activity.TagEditorActivity;
import com.pelnetor.cloud.player.ui.activity.details.AlbumDetailActivity;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivity;
import com.pelnetor.melocloud.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackBottomSheet {

    /**
     * Handles items that need exactly one track: ringtone, album or artist navigation, tag
     * editing, share and properties. Any other id is handed on with a one-element list.
     */
    public static void handleTrackMenuItem(final FragmentActivity activity, MenuItem menuItem, final MLocalTrack track) {

        // The one-element mutable list is used only by the default branch.
        final List<MLocalTrack> tracks = new ArrayList<>(Collections.singletonList(track));

        switch (menuItem.getItemId()) {
            case R.id.action_set_as_ringtone:
                DeleteDialogs.setAsRingtone(activity, track, activity.getWindow().getDecorView());
                break;
            case R.id.action_go_to_album: {
                long albumId = track.albumId;
                MLocalAlbum album = new MLocalAlbum();
                // The album is looked up by its row id through a "_id=?" selection, with the id
                // passed as a string argument.
                Cursor cursor = AlbumQuery.queryAlbums(activity, "_id=?", new String[]{String.valueOf(albumId)}, Settings.getInstance().getAlbumKey());
                // If the cursor is null or empty, the blank MLocalAlbum created above is passed to
                // AlbumDetailActivity. The cursor is closed on both non-null paths.
                if (cursor != null && cursor.moveToFirst()) {
                    album = AlbumQuery.readAlbum(activity, cursor);
                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }

                AlbumDetailActivity.start(activity, album);
                break;
            }
            case R.id.action_go_to_artist: {
                long artistId = track.artistId;
                MLocalArtist artist = new MLocalArtist();
                // The artist is looked up by row id in the same way as the album.
                Cursor cursor2 = ArtistQuery.query(activity, "_id=?", new String[]{String.valueOf(artistId)});

                // If no artist row is found, a blank MLocalArtist is opened. The cursor is closed
                // whenever it is non-null.
                if (cursor2 != null && cursor2.moveToFirst()) {
                    artist = ArtistQuery.fromCursor(activity, cursor2);
                    cursor2.close();
                } else if (cursor2 != null) {
                    cursor2.close();
                }

                ArtistDetailActivity.start(activity, artist);
                break;
            }
            case R.id.action_edit_tags:
                // The tag editor is opened with the track's id only.
                TagEditorActivity.start(activity, track.id);
                break;
            case R.id.action_share: {
                // The shared stream is a file URI built from track.localUrl. The MIME type is
                // always audio/mp3, whatever the file actually is.
                ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(activity).setType("audio/mp3").setSubject(activity.getString(R.string.share_intent_subject)).setStream(Uri.fromFile(new File(track.localUrl)));
                // The chooser title is set on the builder before the intent is built.
                shareBuilder.setChooserTitle(activity.getString(R.string.share_this_song));
                activity.startActivity(shareBuilder.createChooserIntent());
                break;
            }
            case R.id.action_view_properties: {
                TrackPropertiesDialog.show(activity, track);
                break;
            }
            case R.id.action_search_this_song:
                break;
            default:
                // Play next, queue, add to playlist and delete all reach here. Ids that neither
                // switch matches do nothing.
                handleTracksMenuItem(activity, menuItem, tracks);
        }
    }

    /**
     * Applies a list action to the tracks. Play next and add to queue convert the tracks to
     * metadata bundles under "tracks" and send the matching custom action to the activity's media
     * controller. Add to playlist and delete open dialogs with the same list.
     */
    public static void handleTracksMenuItem(final FragmentActivity activity, MenuItem menuItem, final List<MLocalTrack> tracks) {
        switch (menuItem.getItemId()) {
            case R.id.action_play_next: {
                Bundle args = new Bundle();
                args.putParcelableArrayList("tracks", MediaMetadataUtils.toBundles(MediaMetadataConverter.toMediaMetadataList(tracks)));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("play_next_action", args);
                break;
            }
            case R.id.action_add_to_playing_queue: {
                Bundle args = new Bundle();
                args.putParcelableArrayList("tracks", MediaMetadataUtils.toBundles(MediaMetadataConverter.toMediaMetadataList(tracks)));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("add_to_queue_action", args);
                break;
            }
            case R.id.action_add_to_playlist: {
                // The window's decor view is passed along with the tracks.
                PlaylistDialogs.showAddToPlaylistDialog(activity, activity.getWindow().getDecorView(), tracks);
                break;
            }
            case R.id.action_delete:
                // DeleteMode.TRACKS tells the delete dialog that the list holds tracks.
                DeleteDialogs.showDeleteDialog(activity, DeleteMode.TRACKS, tracks);
                break;
        }
    }

    /**
     * Acts on a header button, choosing the branch by the button's view id. An unknown id does
     * nothing.
     */
    public static void handleSheetButtonClick(final FragmentActivity activity, ImageButton imageButton, final MLocalTrack track) {
        switch (imageButton.getId()) {
            case R.id.btn_detail:
                TrackPropertiesDialog.show(activity, track);
                break;
            case R.id.btn_favorite:
                // The favorite lookup uses the mediaID of metadata built from the track, not the
                // track object itself.
                MusicMetadata metadata = MusicMetadata.create(MediaMetadataUtils.toMediaMetadata(track));
                // This toggles the favorite. A favorited track has its row fetched by media id
                // plus the favorites playlist id (as a string) and deleted. Otherwise the new
                // metadata row is assigned to the favorites playlist and saved.
                if (MusicMetadata.isFavorited(metadata.mediaID)) {
                    MusicMetadata.getById(metadata.mediaID, "" + MusicMetadataPlaylist.getFavoritePlaylist().getId()).delete();
                } else {
                    metadata.playlist = MusicMetadataPlaylist.getFavoritePlaylist();
                    metadata.save();
                }
                // The "local_database_changed" event is posted after either branch and carries the
                // favorites playlist.
                RxBus.get().post("local_database_changed", MusicMetadataPlaylist.getFavoritePlaylist());
                // The message formats add_to_playlist_message with the quantity string for one
                // song and the favorites playlist name.
                Toast.makeText(activity, String.format(activity.getString(R.string.add_to_playlist_message), activity.getResources().getQuantityString(R.plurals.numberOfSongs, 1, 1), activity.getString(R.string.auto_playlist_favorites_songs)), Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_share: {
                // This builds the same share chooser as the action_share menu item.
                ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(activity).setType("audio/mp3").setSubject(activity.getString(R.string.share_intent_subject)).setStream(Uri.fromFile(new File(track.localUrl)));
                shareBuilder.setChooserTitle(activity.getString(R.string.share_this_song));
                activity.startActivity(shareBuilder.createChooserIntent());
                break;
            }
        }
    }

    public static void showTrackBottomSheet(final FragmentActivity activity, final BottomSheetLayout layout, final int menuId, final MLocalTrack track) {
        // A playlist id of -1 makes the sheet skip the remove-from-playlist handling.
        showTrackBottomSheetForPlaylist(activity, layout, menuId, track, -1);
    }

    // A negative playlistId means the track is not shown inside a playlist
    public static void showTrackBottomSheetForPlaylist(final FragmentActivity activity, final BottomSheetLayout layout, final int menuId, final MLocalTrack track, final long playlistId) {
        // The sheet is built in LIST mode with the track title. Its item callback must route every
        // tap through handleTrackMenuItem, except remove-from-playlist when a playlist id is
        // given.
        com.flipboard.bottomsheet.commons.a_2 bottomSheet = new com.flipboard.bottomsheet.commons.a_2(activity,
                com.flipboard.bottomsheet.commons.a_2.b_2.LIST, track.title,
                new com.flipboard.bottomsheet.commons.a_2.c_2() {
            @Override
            public boolean a(MenuItem item) {

                // Only a non-negative playlist id enables remove_from_playlist. Without one, that
                // id falls through both handlers and does nothing.
                if (playlistId >= 0) {
                    List<MLocalTrack> tracks = new ArrayList<>(Collections.singletonList(track));

                    switch (item.getItemId()) {
                        case R.id.action_remove_from_playlist: {
                            // The track is removed by its id from the given playlist. Nothing in
                            // this callback reloads the list on screen.
                            PlaylistTrackQuery.removeTrack(activity, playlistId, track.id);
                            break;
                        }
                        default:
                            handleTrackMenuItem(activity, item, track);
                    }
                } else {
                    handleTrackMenuItem(activity, item, track);
                }

                // This step runs after every item, and returning true consumes the tap.
                if (layout.b()) {
                    layout.a((Runnable) null);
                }

                return true;
            }
        });

        // The caller chooses the menu resource, and its ids decide which handler branches can
        // fire.
        bottomSheet.a(menuId);

        layout.a(bottomSheet);
        layout.setPeekSheetTranslation(activity.getResources().getDimensionPixelSize(
                R.dimen.menu_sheetview_intital_height));

        // The header is inflated with the sheet as parent but not attached;
        // bottomSheet.a(headerView) adds it.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_header_bottom_sheet, bottomSheet, false);

        bottomSheet.a(headerView);

        ImageView image = ButterKnife.findById(headerView, R.id.iv_image);
        TextView title = ButterKnife.findById(headerView, R.id.tv_title);
        TextView subTitle = ButterKnife.findById(headerView, R.id.tv_subtitle);
        final ImageButton favoriteButton = ButterKnife.findById(headerView, R.id.btn_favorite);
        final ImageButton shareButton = ButterKnife.findById(headerView, R.id.btn_share);
        final ImageButton detailButton = ButterKnife.findById(headerView, R.id.btn_detail);

        // Favorite state is read once, when the sheet is built, using the track id as a string.
        // The icon is not changed by the click handler.
        boolean isFavoriteTrack = MusicMetadata.isFavorited(String.valueOf(track.id));
        Drawable favoriteIcon = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_favorite_border_black_24dp, null);
        if (isFavoriteTrack) {
            favoriteIcon = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_favorite_black_24dp, null);
        }
        // The icon is tinted with e_2.f, the same color the title uses below.
        android.support.v4.graphics.drawable.DrawableCompat.setTint(favoriteIcon, com.afollestad.appthemeengine.e_2.f(activity));
        favoriteButton.setImageDrawable(favoriteIcon);
        // Each button passes itself to handleSheetButtonClick, whose branch is chosen from that
        // button's id, then runs the b()/a(null) step.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSheetButtonClick(activity, favoriteButton, track);
                if (layout.b()) {
                    layout.a((Runnable) null);
                }
            }
        });

        Drawable shareIcon = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_share_black_24dp, null);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(shareIcon, com.afollestad.appthemeengine.e_2.f(activity));
        shareButton.setImageDrawable(shareIcon);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSheetButtonClick(activity, shareButton, track);
                if (layout.b()) {
                    layout.a((Runnable) null);
                }
            }
        });

        Drawable infoIcon = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_info_black_24dp, null);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(infoIcon, com.afollestad.appthemeengine.e_2.f(activity));
        detailButton.setImageDrawable(infoIcon);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSheetButtonClick(activity, detailButton, track);
                if (layout.b()) {
                    layout.a((Runnable) null);
                }
            }
        });

        // Album art is loaded by album id, center-cropped and not animated. The same placeholder
        // is used while loading and on error.
        Glide.with(activity)
                .load(AlbumArtUri.getAlbumArtUri(track.albumId))
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .into(image);

        title.setText(track.title);
        // The subtitle shows the track's artist.
        subTitle.setText(track.artist);
        title.setTextColor(com.afollestad.appthemeengine.e_2.f(activity));
        subTitle.setTextColor(com.afollestad.appthemeengine.e_2.g(activity));
        ViewUtils.tintNavigationIcons(bottomSheet);
    }

}
