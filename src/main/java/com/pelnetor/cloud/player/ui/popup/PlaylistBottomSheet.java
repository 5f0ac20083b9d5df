/*
 * Builds the bottom sheet for a local playlist: a themed header plus a menu whose taps play the
 * playlist next, add it to the queue, or delete it. Play next and add to queue load the playlist's
 * tracks on a new thread through the OnSubscribe classes and deliver them on the main thread to
 * the matching subscriber. Delete opens a dialog whose confirm listener does the actual deletion.
 * After handling any item, the callback runs the layout's b()/a(null) step.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;
import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.cloud.player.ui2.PlaylistActions;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class PlaylistBottomSheet {

    public static void showPlaylistBottomSheet(final FragmentActivity activity, final BottomSheetLayout layout, final MLocalPlaylist playlist) {
        // The sheet is built in LIST mode with the playlist title and an item callback. The menu
        // is inflated into it afterwards, so the case ids below must match ids in
        // playlist_popup_menu.
        com.flipboard.bottomsheet.commons.a_2 bottomSheet = new com.flipboard.bottomsheet.commons.a_2(activity,
                com.flipboard.bottomsheet.commons.a_2.b_2.LIST, playlist.getTitle(),
                new com.flipboard.bottomsheet.commons.a_2.c_2() {
            @Override
            public boolean a(MenuItem item) {
                switch (item.getItemId()) {
                    // Each tap creates a fresh Observable and subscriber. The b()/a(null) step
                    // below runs without waiting for the track load to finish.
                    case R.id.action_play_next: {
                        // Tracks are loaded on a background thread and delivered on the main thread
                        Observable tracksObservable = Observable.create(new PlayNextTracksOnSubscribe(activity, playlist)).subscribeOn(Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        tracksObservable.subscribe(new PlayNextSubscriber(activity));
                        break;
                    }
                    // This case is the same as play next except for the subscriber, which sends
                    // "add_to_queue_action" instead.
                    case R.id.action_add_to_playing_queue: {
                        Observable tracksObservable = Observable.create(new AddToQueueTracksOnSubscribe(activity, playlist)).subscribeOn(Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        tracksObservable.subscribe(new AddToQueueSubscriber(activity));
                        break;
                    }
                    case R.id.action_delete:
                        // Nothing is deleted here; DeletePlaylistConfirmListener performs the
                        // deletion when the dialog calls it.
                        PlaylistActions.showDeletePlaylistDialog(activity, playlist, new DeletePlaylistConfirmListener(activity, playlist));
                        break;
                }
                // This step runs after every item, matched or not, and returning true consumes the
                // click.
                if (layout.b()) {
                    layout.a((Runnable) null);
                }
                return true;
            }
        });
        bottomSheet.a(R.menu.playlist_popup_menu);
        layout.a(bottomSheet);
        // The peek translation comes from the menu_sheetview_intital_height dimension, in pixels.
        layout.setPeekSheetTranslation(activity.getResources().getDimensionPixelSize(R.dimen.menu_sheetview_intital_height));
        // The header is inflated with the sheet as parent but not attached, so its layout params
        // resolve; bottomSheet.a(view) then adds it.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_header_bottom_sheet, bottomSheet, false);
        bottomSheet.a(view);
        ImageView imageView = ButterKnife.findById(view, R.id.iv_image);
        PlaylistImageView imageGiridView = ButterKnife.findById(view, R.id.iv_group_image);
        TextView textView = ButterKnife.findById(view, R.id.tv_title);
        TextView textView2 = ButterKnife.findById(view, R.id.tv_subtitle);
        ImageButton favoriteView = ButterKnife.findById(view, R.id.btn_favorite);
        ImageButton shareView = ButterKnife.findById(view, R.id.btn_share);
        ImageButton infoView = ButterKnife.findById(view, R.id.btn_detail);
        // The single image stays INVISIBLE rather than GONE, so it keeps its space in the layout.
        infoView.setVisibility(View.GONE);
        // The header layout is shared with TrackBottomSheet. For a playlist, its favorite, share
        // and detail buttons are hidden.
        favoriteView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        imageView.setVisibility(View.INVISIBLE);
        // The grid view shows the playlist's image URLs in place of the single image.
        imageGiridView.setVisibility(View.VISIBLE);
        imageGiridView.setImageUrls(playlist.getImageUrls());
        textView.setText(playlist.getTitle());
        textView2.setText(playlist.getSubtitle());
        textView.setTextColor(com.afollestad.appthemeengine.e_2.f(activity));
        textView2.setTextColor(com.afollestad.appthemeengine.e_2.g(activity));
        // The navigation icons are tinted after the menu and header are in place.
        ViewUtils.tintNavigationIcons(bottomSheet);
    }
}
