package com.pelnetor.cloud.player.ui.popup;

import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.view.MenuItem;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu callback for a single track; wraps it in a one-item list to reuse the list-based handler.
 */
public final class TrackMenuActions$1 implements com.flipboard.bottomsheet.commons.a_2.c_2 {

    final FragmentActivity val$activity;
    final MediaMetadataCompat val$track;
    final long val$playlistId;
    final BottomSheetLayout val$bottomSheet;

    public TrackMenuActions$1(FragmentActivity activity, MediaMetadataCompat track,
            long playlistId, BottomSheetLayout bottomSheet) {
        val$activity = activity;
        val$track = track;
        val$playlistId = playlistId;
        val$bottomSheet = bottomSheet;
    }

    @Override
    public boolean a(MenuItem item) {
        List<MediaMetadataCompat> tracks = new ArrayList<>();
        tracks.add(val$track);
        TrackMenuActions.handleMenuItem(val$activity, item, tracks, val$playlistId);
        // Dismisses the sheet after the action, only if it is still showing.
        if (val$bottomSheet.b()) {
            val$bottomSheet.a((Runnable) null);
        }
        return true;
    }
}
