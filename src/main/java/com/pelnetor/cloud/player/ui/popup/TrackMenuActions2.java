/*
 * Applies one of four menu actions to a list of tracks. Play next and add to queue convert the
 * tracks to media-metadata bundles under "tracks" and send "play_next_action" or
 * "add_to_queue_action" through the activity's media controller. Add to playlist and delete open
 * dialogs with the same list. GenreBottomSheetListener calls it, and its cases match
 * TrackBottomSheet.handleTracksMenuItem. Unmatched item ids do nothing.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.MenuItem;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.domain.enums.DeleteMode;
import com.pelnetor.cloud.player.ui2.DeleteDialogs;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.melocloud.free.R;

import java.util.List;

public final class TrackMenuActions2 {

    public static void handleListMenuItem(final FragmentActivity activity, final MenuItem menuItem, final List<MLocalTrack> tracks) {
        switch (menuItem.getItemId()) {
            case R.id.action_play_next: {
                Bundle args = new Bundle();
                // The media controller must already be set on the activity for the custom action
                // to be sent.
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
                // The window's decor view is passed to the add-to-playlist dialog along with the
                // tracks.
                PlaylistDialogs.showAddToPlaylistDialog(activity, activity.getWindow().getDecorView(), tracks);
                break;
            }
            case R.id.action_delete:
                // DeleteMode.TRACKS marks the list as tracks for the delete dialog.
                DeleteDialogs.showDeleteDialog(activity, DeleteMode.TRACKS, tracks);
                break;
        }
    }
}
