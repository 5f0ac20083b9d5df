package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.MenuItem;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.domain.enums.DeleteMode;
import com.pelnetor.cloud.player.ui2.DeleteDialogs;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PlaylistDialogs;
import com.pelnetor.melocloud.free.R;

import java.util.List;

/**
 * Menu callback for an arbitrary list of local tracks captured when the sheet was built.
 */
public final class PopupMenuUtils$1 implements com.flipboard.bottomsheet.commons.a_2.c_2 {

    final FragmentActivity val$activity;
    /**
     * Raw List, passed unchecked to the converters and dialogs that take tracks.
     */
    final List val$list;
    final BottomSheetLayout val$bottomSheet;

    public PopupMenuUtils$1(FragmentActivity activity, List list, BottomSheetLayout bottomSheet) {
        val$activity = activity;
        val$list = list;
        val$bottomSheet = bottomSheet;
    }

    @Override
    public boolean a(MenuItem item) {
        // Unknown ids fall to default and only close the sheet.
        switch (item.getItemId()) {
            default:
                break;
            case R.id.action_delete:
                DeleteDialogs.showDeleteDialog(val$activity, DeleteMode.TRACKS, val$list);
                break;
            case R.id.action_play_next:
                Bundle bundle1 = new Bundle();
                bundle1.putParcelableArrayList("tracks",
                        MediaMetadataUtils.toBundles(
                                MediaMetadataConverter.toMediaMetadataList(val$list)));
                MediaControllerCompat.getMediaController(val$activity).getTransportControls().sendCustomAction("play_next_action", bundle1);
                break;
            case R.id.action_add_to_playing_queue:
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("tracks",
                        MediaMetadataUtils.toBundles(
                                MediaMetadataConverter.toMediaMetadataList(val$list)));
                MediaControllerCompat.getMediaController(val$activity).getTransportControls().sendCustomAction("add_to_queue_action", bundle);
                break;
            case R.id.action_add_to_playlist:
                PlaylistDialogs.showAddToPlaylistDialog(val$activity,
                        val$activity.getWindow().getDecorView(), val$list);
                break;
        }
        // Runs for every item, after any action starts.
        if (val$bottomSheet.b()) {
            val$bottomSheet.a((Runnable) null);
        }
        return true;
    }
}
