/*
 * A dialog button callback that deletes the single playlist it was built with. PlaylistBottomSheet
 * passes it to PlaylistActions.showDeletePlaylistDialog, so the deletion runs from the dialog
 * rather than from the menu tap.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;
import com.pelnetor.cloud.player.ui2.PlaylistActions;

import java.util.ArrayList;
import java.util.Collections;

final class DeletePlaylistConfirmListener implements MaterialDialog.SingleButtonCallback {

    final FragmentActivity activity;
    final MLocalPlaylist playlist;

    DeletePlaylistConfirmListener(FragmentActivity context, MLocalPlaylist localPlaylist) {
        activity = context;
        playlist = localPlaylist;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // The dialog and action arguments are not examined. The playlist is wrapped in a
        // one-element ArrayList because deletePlaylists takes a list.
        PlaylistActions.deletePlaylists(activity, new ArrayList<>(Collections.singletonList(playlist)));
    }
}
