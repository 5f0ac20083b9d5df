/*
 * Provides two reusable bottom-sheet listeners. TracksMenuListener applies a menu choice to a list
 * of tracks given at construction, using the same play-next, add-to-queue, add-to-playlist and
 * delete calls as the album and artist menus, and then runs the bottomSheet step.
 * CloseSheetListener is a click handler that runs only that bottomSheet step.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.MenuItem;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.domain.enums.DeleteMode;
import com.pelnetor.cloud.player.ui2.DeleteDialogs;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.melocloud.free.R;

import java.util.List;

/**
 * Holder for the menu listeners below.
 */
public final class PopupMenuUtils {

    /**
     * Unlike the album and artist menus, the track list is fixed when the listener is built and is
     * not reloaded on each pick. It is a raw List passed as is to the converter and the dialogs.
     */
    public static final class TracksMenuListener implements com.flipboard.bottomsheet.commons.a_2.c_2 {

        final FragmentActivity activity;
        final List list;
        final BottomSheetLayout bottomSheet;

        public TracksMenuListener(FragmentActivity activity, List list, BottomSheetLayout bottomSheet) {
            this.activity = activity;
            this.list = list;
            this.bottomSheet = bottomSheet;
        }

        @Override
        public boolean a(MenuItem item) {
            // The default case comes first, but Java matches cases by value, so their order does
            // not matter. Unmatched ids reach only the bottomSheet step.
            switch (item.getItemId()) {
                default:
                    break;
                case R.id.action_delete:
                    // Delete needs no controller. The two queue cases below need a
                    // MediaControllerCompat set on the activity, because getMediaController
                    // returns null otherwise.
                    DeleteDialogs.showDeleteDialog(activity, DeleteMode.TRACKS, list);
                    break;
                case R.id.action_play_next:
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelableArrayList("tracks",
                            MediaMetadataUtils.toBundles(
                                    MediaMetadataConverter.toMediaMetadataList(list)));
                    MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("play_next_action", bundle1);
                    break;
                case R.id.action_add_to_playing_queue:
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("tracks",
                            MediaMetadataUtils.toBundles(
                                    MediaMetadataConverter.toMediaMetadataList(list)));
                    MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("add_to_queue_action", bundle);
                    break;
                case R.id.action_add_to_playlist:
                    PlaylistDialogs.showAddToPlaylistDialog(activity,
                            activity.getWindow().getDecorView(), list);
                    break;
            }
            if (bottomSheet.b()) {
                bottomSheet.a((Runnable) null);
            }
            return true;
        }
    }

    public static final class CloseSheetListener implements View.OnClickListener {

        final BottomSheetLayout bottomSheet;

        public CloseSheetListener(BottomSheetLayout bottomSheet) {
            this.bottomSheet = bottomSheet;
        }

        /**
         * The clicked view is ignored; the handler only checks and calls the sheet it was built
         * with.
         */
        @Override
        public void onClick(View view) {
            if (bottomSheet.b()) {
                bottomSheet.a((Runnable) null);
            }
        }
    }
}
