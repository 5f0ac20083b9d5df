package com.pelnetor.cloud.player.ui2;

import android.app.Activity;
import android.text.format.Formatter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.melocloud.free.R;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;

import timber.log.Timber;

/**
 * Plain dialogs: the properties of one track, a message with an OK button, a confirmation, and the
 * notice that leads to the app's system settings.
 */
public final class TrackPropertiesDialog {

    /**
     * Lists the track's MediaStore fields, its genre from the file tags and the file's format,
     * bitrate, size and path. A file the tag library can't read leaves the audio lines out.
     */
    public static void show(Activity activity, MLocalTrack track) {
        StringBuilder content = new StringBuilder();
        appendProperty(activity, content, R.string.property_title, track.title);
        appendProperty(activity, content, R.string.property_artist, track.artist);
        appendProperty(activity, content, R.string.property_album, track.album);
        // Genre comes from the file tags rather than MediaStore. An unreadable file gives null, so
        // the line is skipped.
        appendProperty(activity, content, R.string.property_genre, DeleteDialogs.readTag(track.localUrl, FieldKey.GENRE));
        // Year 0 means unknown and is left out.
        appendProperty(activity, content, R.string.property_year, track.year > 0 ? String.valueOf(track.year) : null);
        appendProperty(activity, content, R.string.property_duration, TextFormatter.formatDuration(track.duration));

        File file = new File(track.localUrl);
        // A missing file drops format, bitrate, sample rate and size; the path is still listed.
        if (file.exists()) {
            try {
                // A failed read drops only the three audio lines. Size is appended outside the
                // try, so it still shows.
                AudioHeader header = AudioFileIO.read(file).getAudioHeader();
                appendProperty(activity, content, R.string.property_format, header.getFormat());
                appendProperty(activity, content, R.string.property_bitrate, header.getBitRate() + " kbps");
                appendProperty(activity, content, R.string.property_sample_rate, header.getSampleRate() + " Hz");
            } catch (Exception e) {
                Timber.e(e, "error while reading the song file");
            }
            appendProperty(activity, content, R.string.property_size, Formatter.formatFileSize(activity, file.length()));
        }
        appendProperty(activity, content, R.string.property_path, track.localUrl);

        // Trim drops the newline after the last row.
        new MaterialDialog.Builder(activity)
                .title(R.string.properties)
                .content(content.toString().trim())
                .positiveText(R.string.dialog_button_ok)
                .show();
    }

    /**
     * One "Label: value" line; empty values are skipped.
     */
    private static void appendProperty(Activity activity, StringBuilder content, int labelRes, String value) {
        // Null and "" are skipped; a value of only spaces still gets a row.
        if (value == null || value.isEmpty()) {
            return;
        }
        // property_row is filled with the label text and the value, in that order.
        content.append(activity.getString(R.string.property_row, activity.getString(labelRes), value)).append('\n');
    }

    public static void showMessageDialog(Activity activity, int titleRes, int messageRes) {
        new MaterialDialog.Builder(activity)
                .title(titleRes)
                .content(messageRes)
                .positiveText(R.string.dialog_button_ok)
                .show();
    }

    /**
     * Explains that the app lacks the storage permission; the positive button runs the callback,
     * which opens the app's system settings.
     */
    public static void showPermissionDialog(Activity activity, MaterialDialog.SingleButtonCallback openSettingsCallback) {
        new MaterialDialog.Builder(activity)
                .title(R.string.failed_to_edit_tags)
                .content(R.string.storage_permission_explain)
                .positiveText(R.string.open_settings)
                .negativeText(R.string.dialog_button_cancel)
                .onPositive(openSettingsCallback)
                .show();
    }

    /**
     * Two-button confirmation; either callback may be null.
     */
    public static void showConfirmDialog(Activity activity, String title, String content, String positiveText,
                                         String negativeText, MaterialDialog.SingleButtonCallback positiveCallback,
                                         MaterialDialog.SingleButtonCallback negativeCallback) {
        new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(positiveCallback)
                .onNegative(negativeCallback)
                .show();
    }
}
