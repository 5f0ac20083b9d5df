package com.pelnetor.cloud.player.ui2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnetor.cloud.player.domain.enums.DeleteMode;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.melocloud.free.R;

import java.io.File;
import java.util.List;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import timber.log.Timber;

/**
 * File-level actions on local tracks: delete after a confirmation, set as ringtone, and read or
 * write one tag of the file.
 */
public final class DeleteDialogs {

    /**
     * Lists the tracks in a confirmation; on OK their files and MediaStore rows are deleted.
     */
    public static void showDeleteDialog(final Activity activity, DeleteMode mode, final List<MLocalTrack> tracks) {
        // The same label goes into both the title and the body.
        String quantityLabel = TextFormatter.quantityLabel(activity, tracks.size(), mode);
        String list = "";
        // One line per track. An empty list leaves this "".
        for (MLocalTrack track : tracks) {
            list = list.concat(String.format(activity.getString(R.string.delete_dialog_element), track.getTitle()));
        }
        String body = String.format(activity.getString(R.string.delete_playlist_dialog_body), quantityLabel, list)
                + activity.getString(R.string.delete_warning_dialog_body);
        String title = String.format(activity.getString(R.string.delete_clear_dialog_title), quantityLabel);
        TrackPropertiesDialog.showConfirmDialog(activity, title, body, activity.getString(R.string.dialog_button_ok),
                activity.getString(R.string.dialog_button_cancel), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button deletes; cancel passes no callback.
                        deleteTracks(activity, tracks);
                    }
                }, null);
    }

    /**
     * Removes each track's MediaStore row and file, then tells MediaStore observers, so the library
     * lists reload.
     */
    private static void deleteTracks(Activity activity, List<MLocalTrack> tracks) {
        ContentResolver resolver = activity.getContentResolver();
        for (MLocalTrack track : tracks) {
            // The row is matched by its MediaStore id. It is removed whether or not the file
            // delete below succeeds.
            resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=?",
                    new String[]{String.valueOf(track.id)});
            // A track with no path only loses its row. A file that won't delete is logged and the
            // loop goes on.
            if (track.localUrl != null && !new File(track.localUrl).delete()) {
                Timber.e("could not delete " + track.localUrl);
            }
        }
        // One change notice after the whole loop, not one per track.
        resolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    /**
     * Makes the track the default ringtone. From Marshmallow on the app first needs the user's
     * permission to write system settings, so the settings screen is opened instead.
     */
    public static void setAsRingtone(Activity activity, MLocalTrack track, View view) {
        // canWrite exists only from API 23, so the version check must come first. Returning here
        // leaves the ringtone unchanged, and the user has to choose the action again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            return;
        }
        // The default ringtone points at this MediaStore content URI, not at the file path.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track.id);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        // A failed update is only logged; the default ringtone is still set below.
        try {
            activity.getContentResolver().update(uri, values, null, null);
        } catch (RuntimeException e) {
            Timber.e(e, "could not mark the track as ringtone");
        }
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
        Snackbar.make(view, String.format(activity.getString(R.string.ringtone_set_message), track.title),
                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The first value of the tag field, or null when the file or the field can't be read.
     */
    public static String readTag(String path, FieldKey key) {
        try {
            // A file without tags gives a null tag, which returns null rather than throwing.
            Tag tag = AudioFileIO.read(new File(path)).getTag();
            return tag == null ? null : tag.getFirst(key);
        } catch (Exception e) {
            Timber.e(e, "error while reading the song file");
            return null;
        }
    }

    /**
     * Writes one tag field (an empty value removes it) and has MediaStore rescan the file. Returns
     * the failure instead of throwing, null on success.
     */
    public static Exception writeTag(Activity activity, String path, FieldKey key, String value) {
        try {
            AudioFile audioFile = AudioFileIO.read(new File(path));
            // A file with no tag gets its format's default tag, so setField has somewhere to
            // write.
            Tag tag = audioFile.getTagOrCreateAndSetDefault();
            if (TextUtils.isEmpty(value)) {
                tag.deleteField(key);
            } else {
                tag.setField(key, value);
            }
            // Nothing reaches the file before commit. Any failure from the read, the edit or the
            // commit is returned.
            audioFile.commit();
        } catch (Exception e) {
            Timber.e(e, "error while writing the song file");
            return e;
        }
        // Runs only after a successful commit. The scan is asynchronous, so MediaStore may still
        // hold the old value when this returns.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
        return null;
    }
}
