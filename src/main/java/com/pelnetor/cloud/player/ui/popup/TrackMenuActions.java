/*
 * Handles menu actions for MediaMetadataCompat tracks tied to a playlist id. handleMenuItem
 * bundles the tracks for the media session's play-next and add-to-queue custom actions or opens
 * the add-to-playlist dialog. For delete, it removes each track's MusicMetadata row for that
 * playlist and posts "local_database_changed". TrackMenuListener wraps a single track in a list
 * and routes it through handleMenuItem, and FavoriteClickListener saves the track into the
 * favorites playlist and shows a toast.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.hwangjr.rxbus.RxBus;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

public final class TrackMenuActions {

    /**
     * Tracks are bundled directly by MediaMetadataUtils.toBundles, with no converter step as in
     * the other menus. Unmatched ids do nothing.
     */
    public static void handleMenuItem(FragmentActivity activity, MenuItem item,
                                      List<MediaMetadataCompat> tracks, long playlistId) {
        switch (item.getItemId()) {
            case R.id.action_play_next: {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("tracks",
                        MediaMetadataUtils.toBundles(tracks));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("play_next_action", bundle);
                break;
            }
            case R.id.action_add_to_playing_queue: {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("tracks",
                        MediaMetadataUtils.toBundles(tracks));
                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("add_to_queue_action", bundle);
                break;
            }
            case R.id.action_add_to_playlist:
                PlaylistDialogs.showAddMetadataToPlaylistDialog(activity, activity.getWindow().getDecorView(), tracks);
                break;
            case R.id.action_delete:
                // Delete has no confirmation dialog here. Each row is looked up by media id and by
                // the playlist id as a string, e.g. 42L becomes "42", and then deleted.
                for (MediaMetadataCompat track : tracks) {
                    MusicMetadata.getById(track.getDescription().getMediaId(),
                            String.valueOf(playlistId)).delete();
                }
                // One event is posted after the loop, not one per track, and it carries the
                // playlist reloaded by id.
                RxBus.get().post("local_database_changed",
                        MusicMetadataPlaylist.getById(playlistId));
                break;
        }
    }

    public static final class TrackMenuListener implements com.flipboard.bottomsheet.commons.a_2.c_2 {

        final FragmentActivity activity;
        final MediaMetadataCompat track;
        final long playlistId;
        final BottomSheetLayout bottomSheet;

        public TrackMenuListener(FragmentActivity activity, MediaMetadataCompat track,
                long playlistId, BottomSheetLayout bottomSheet) {
            this.activity = activity;
            this.track = track;
            this.playlistId = playlistId;
            this.bottomSheet = bottomSheet;
        }

        @Override
        public boolean a(MenuItem item) {
            // A new single-element list is built on every pick, so the shared handler sees the
            // same shape whether one track or many are involved.
            List<MediaMetadataCompat> tracks = new ArrayList<>();
            tracks.add(track);
            TrackMenuActions.handleMenuItem(activity, item, tracks, playlistId);
            if (bottomSheet.b()) {
                bottomSheet.a((Runnable) null);
            }
            return true;
        }
    }

    public static final class FavoriteClickListener implements View.OnClickListener {

        final MediaMetadataCompat track;
        final FragmentActivity activity;
        final BottomSheetLayout bottomSheet;

        public FavoriteClickListener(MediaMetadataCompat track, FragmentActivity activity,
                BottomSheetLayout bottomSheet) {
            this.track = track;
            this.activity = activity;
            this.bottomSheet = bottomSheet;
        }

        @Override
        public void onClick(View view) {
            // Each click creates and saves a new MusicMetadata in the favorites playlist; nothing
            // here checks whether the track is already there.
            MusicMetadata musicmetadata = MusicMetadata.create(track);
            musicmetadata.playlist = MusicMetadataPlaylist.getFavoritePlaylist();
            musicmetadata.save();
            // The message uses the numberOfSongs plural with quantity 1 and format argument 1,
            // plus the favorites name, to match the single track added.
            Toast.makeText(activity,
                    String.format(activity.getString(R.string.add_to_playlist_message),
                            activity.getResources().getQuantityString(R.plurals.numberOfSongs, 1, 1),
                            activity.getString(R.string.auto_playlist_favorites_songs)),
                    Toast.LENGTH_LONG).show();
            if (bottomSheet.b()) {
                bottomSheet.a((Runnable) null);
            }
        }
    }
}
