package com.pelnetor.cloud.player.ui.popup;

import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.melocloud.free.R;

/**
 * Favorite button handler: adds the track to the favorites playlist.
 */
public final class TrackMenuActions$2 implements android.view.View.OnClickListener {

    final MediaMetadataCompat val$track;
    final FragmentActivity val$activity;
    final BottomSheetLayout val$bottomSheet;

    public TrackMenuActions$2(MediaMetadataCompat track, FragmentActivity activity,
            BottomSheetLayout bottomSheet) {
        val$track = track;
        val$activity = activity;
        val$bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View view) {
        // A new row is saved each time, so tapping twice stores the track twice.
        MusicMetadata musicmetadata = MusicMetadata.create(val$track);
        musicmetadata.playlist = MusicMetadataPlaylist.getFavoritePlaylist();
        musicmetadata.save();
        // Message text is built from a plural count of 1 and the favorites playlist name.
        Toast.makeText(val$activity,
                String.format(val$activity.getString(R.string.add_to_playlist_message),
                        new Object[]{
                                val$activity.getResources().getQuantityString(R.plurals.numberOfSongs, 1, new Object[]{
                                        Integer.valueOf(1)
                                }), val$activity.getString(R.string.auto_playlist_favorites_songs)
                        }), Toast.LENGTH_LONG).show();
        if (val$bottomSheet.b()) {
            val$bottomSheet.a((Runnable) null);
        }
    }

}
