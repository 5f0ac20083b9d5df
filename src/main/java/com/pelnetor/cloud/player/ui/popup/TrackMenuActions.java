package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.MenuItem;

import com.hwangjr.rxbus.RxBus;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.melocloud.free.R;

import java.util.List;

/**
 * Actions for tracks inside a saved playlist, where tracks are already media metadata.
 */
public final class TrackMenuActions {

    /**
     * playlistId identifies the playlist rows whose entries a delete removes.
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
                // Delete removes the playlist entry only, matched by media id and playlist id, not
                // the file on disk.
                for (MediaMetadataCompat track : tracks) {
                    MusicMetadata.getById(track.getDescription().getMediaId(),
                            String.valueOf(playlistId)).delete();
                }
                // Posted once after all rows are gone so listeners reload the playlist a single
                // time.
                RxBus.get().post("local_database_changed",
                        MusicMetadataPlaylist.getById(playlistId));
                break;
        }
    }

}
