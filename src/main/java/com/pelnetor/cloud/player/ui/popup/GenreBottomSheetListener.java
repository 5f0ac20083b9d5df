/*
 * A menu callback for a genre's bottom sheet. On each tap it loads the genre's tracks and hands
 * them, with the tapped item, to TrackMenuActions2.handleListMenuItem, then runs the layout's
 * b()/a(null) step.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.loader.GenreTrackLoader;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalGenre;

public final class GenreBottomSheetListener implements com.flipboard.bottomsheet.commons.a_2.c_2 {

    final FragmentActivity activity;
    final MLocalGenre genre;
    final BottomSheetLayout layout;

    public GenreBottomSheetListener(FragmentActivity context, MLocalGenre localGenre, BottomSheetLayout bottomSheetLayout) {
        activity = context;
        genre = localGenre;
        layout = bottomSheetLayout;
    }

    @Override
    public boolean a(MenuItem item) {
        // The tracks are loaded synchronously on the calling thread, at the moment the item is
        // tapped.
        TrackMenuActions2.handleListMenuItem(activity, item, GenreTrackLoader.getTracksForGenre(activity, genre.getId()));
        if (layout.b()) {
            layout.a((Runnable) null);
        }
        // Returning true consumes every item, including ids that handleListMenuItem does not
        // match.
        return true;
    }
}
