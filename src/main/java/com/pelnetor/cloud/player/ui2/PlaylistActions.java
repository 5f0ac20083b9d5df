/*
 * Playlist deletion helpers: one removes MediaStore playlists by id and notifies content
 * observers, the other builds the confirmation text for a single playlist and shows the dialog.
 * The dialog method deletes nothing itself; it hands the caller's callback to
 * TrackPropertiesDialog.showConfirmDialog.
 */
package com.pelnetor.cloud.player.ui2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.pelnetor.cloud.player.domain.enums.DeleteMode;
import com.pelnetor.cloud.player.domain.IImageDescription;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistActions {

    public static void deletePlaylists(final Context context, List<MLocalPlaylist> playlists) {
        Uri localUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // Ids are written straight into the selection rather than passed as arguments, so ids 4
        // and 9 give "_id IN (4,9)"; the comma test skips a separator after the last id.
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Playlists._ID + " IN (");

        for (int i = 0; i < playlists.size(); i++) {
            where.append(playlists.get(i).id);
            if (i < playlists.size() - 1) {
                where.append(",");
            }
        }
        where.append(")");
        context.getContentResolver().delete(localUri, where.toString(), null);
        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    public static void showDeletePlaylistDialog(final Activity context, IImageDescription playlist, SingleButtonCallback newCallback) {
        List<IImageDescription> adapterDeletableList = new ArrayList<>();
        adapterDeletableList.add(playlist);
        StringBuilder adapterDeleteDialogBody = new StringBuilder();
        String dialogTitle;
        // The list always holds one playlist here, so this branch always runs and the quantity
        // label takes the form for a count of 1.
        if (adapterDeletableList.size() > 0) {
                final String quantityLabel = TextFormatter.quantityLabel(context, adapterDeletableList.size(), DeleteMode.PLAYLIST);
                String list = "";
                for (IImageDescription desc : adapterDeletableList) {
                    list = list.concat(String.format(context.getString(R.string.delete_dialog_element), desc.getTitle()));
                }
                adapterDeleteDialogBody.append(String.format(context.getString(R.string.delete_playlist_dialog_body), quantityLabel, list));
        }
        adapterDeleteDialogBody.append(context.getString(R.string.delete_warning_dialog_body));
        dialogTitle = String.format(context
                .getString(R.string.delete_clear_dialog_title), TextFormatter.quantityLabel(context, adapterDeletableList.size(), DeleteMode.PLAYLIST));
        // The caller's callback and a null are passed as the last two arguments, with OK and
        // Cancel as the button labels.
        TrackPropertiesDialog.showConfirmDialog(context, dialogTitle, adapterDeleteDialogBody.toString(), context
                .getString(R.string.dialog_button_ok), context.getString(R.string.dialog_button_cancel), newCallback, null);
    }
}
