/*
 * Display text helpers: a bold-prefixed span, count shortening, millisecond durations as clock
 * text, and placeholder handling for album, artist and title. The OrUnknown methods swap empty or
 * generic unknown values for specific placeholders, and the FromEditText methods map those
 * placeholders back to an empty string.
 */
package com.pelnetor.cloud.player.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.EditText;

import com.pelnetor.cloud.player.domain.enums.DeleteMode;
import com.pelnetor.melocloud.free.R;

public final class TextFormatter {

    /**
     * Unit letters for compactCount, indexed by how many times the count has been divided by 1000.
     */
    private static char[] suffixes = {'K', 'M', 'B', 'T'};


    public static Spannable joinWithBoldPrefix(String prefix, String suffix) {
        SpannableString suffixSpannable = new SpannableString(prefix.concat(" ").concat(suffix));
        // Bold covers only the prefix characters, so "Album" and "Blue" give "Album Blue" with
        // indexes 0 to 4 in bold.
        suffixSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), 0);
        return suffixSpannable;
    }

    /**
     * Zero is shown as "-"; otherwise only the remainder modulo 1000 is kept, so 12345 gives
     * "345".
     */
    public static String lastThreeDigits(int count) {
        if (count == 0) {
            return "-";
        }
        return String.valueOf(count % 1000);
    }

    /**
     * Each pass truncates to hundreds and divides by 10, giving thousands with one decimal that is
     * cut rather than rounded, so 1999 gives "1.9K". Values of 10 or more, or round values, drop
     * the decimal: 12345 gives "12K", and 2000000 loops twice to give "2M". iteration is the
     * starting suffix index and must stay under 4. Counts under 1000 skip the loop and lose a
     * ".0", so 999 gives "999".
     */
    public static String compactCount(double count, int iteration) {
        while (!(count < 1000)) {
            count = (long) count / 100L / 10d;
            boolean isRound = (count * 10d) % 10d == 0d;
            if (count < 1000) {
                return "" + (count > 99.9d || isRound || (!isRound && count > 9.99d) ? (int) count * 10 / 10 : count + "") + suffixes[iteration];
            }
            iteration++;
        }
        return String.valueOf(count).replace(".0", "");
    }

    public static String formatMinSec(long milis) {
        // Minutes are not wrapped at 60, so 3725000 ms gives "62:05".
        return String.format("%02d:%02d", milis / 1000 / 60, milis / 1000 % 60);
    }

    public static String formatDuration(long duration) {
        // The duration is cast to int before dividing, so it must fit in an int of milliseconds.
        // For example, 3725000 ms is 3725 s and gives "01:02:05", while 125000 ms gives "02:05"
        // because the hour field appears only when it is nonzero.
        int durationInSeconds = ((int) duration) / 1000;
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds - (hours * 3600)) / 60;
        int seconds = (durationInSeconds - (hours * 3600)) - (minutes * 60);
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    public static String albumFromEditText(final Context context, EditText text) {
        final String album = text.getText().toString().trim();
        // Trimmed text equal to the unknown-album placeholder becomes "", which undoes
        // albumOrUnknown; the artist method below does the same for artists.
        if (album.equals(context.getString(R.string.unknown_album))) {
            return "";
        }
        return album;
    }

    public static String albumOrUnknown(final Context context, final String album) {
        if (TextUtils.isEmpty(album)) { // empty values are shown as unknown
            return context.getString(R.string.unknown_album);
        } else if (album.equals(context.getString(R.string.unknown))) {
            return context.getString(R.string.unknown_album);
        }
        return album;
    }

    public static String artistFromEditText(final Context context, EditText text) {
        final String artist = text.getText().toString().trim();
        if (artist.equals(context.getString(R.string.unknown_artist))) {
            return "";
        }
        return artist;
    }

    public static String artistOrUnknown(final Context context, final String artist) {
        if (TextUtils.isEmpty(artist)) { // empty values are shown as unknown
            return context.getString(R.string.unknown_artist);
        } else if (artist.equals(context.getString(R.string.unknown))) {
            return context.getString(R.string.unknown_artist);
        }
        return artist;
    }

    public static String titleOrUnknown(final Context context, final String title) {
        if (TextUtils.isEmpty(title)) { // empty values are shown as unknown
            return context.getString(R.string.unknown_string);
        } else if (title.equals(context.getString(R.string.unknown))) {
            return context.getString(R.string.unknown_string);
        }
        return title;
    }

    public static String quantityLabel(final Context context, final int listSize, final DeleteMode mode) {
        // TRACKS and SONG share the song plurals; a mode not listed falls through to an empty
        // string, and a null mode throws at the switch.
        switch (mode) {
            case ALBUM:
                return context.getResources().getQuantityString(R.plurals.plurals_album, listSize);
            case ARTIST:
                return context.getResources().getQuantityString(R.plurals.plurals_artist, listSize);
            case TRACKS:
            case SONG:
                return context.getResources().getQuantityString(R.plurals.plurals_song, listSize);
            case PLAYLIST:
                return context.getResources().getQuantityString(R.plurals.plurals_playlist, listSize);
        }
        return "";
    }

}
