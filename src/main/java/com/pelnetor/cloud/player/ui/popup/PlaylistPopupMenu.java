/*
 * Builds the bottom-sheet menu for a stored playlist and runs its play-next, add-to-queue and
 * delete actions. The menu resource depends on the playlist id, and the header swaps the single
 * image for a PlaylistImageView fed with the playlist's image URLs. Queue actions read the
 * playlist's items on a new thread and send them to the media session from the main thread. Delete
 * goes through a confirmation dialog, deletes the playlist and announces the change on RxBus under
 * "local_database_changed".
 */
package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.hwangjr.rxbus.RxBus;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.PlaylistActions;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class PlaylistPopupMenu {

    public static void showPlaylistMenu(final FragmentActivity activity,
                                        final BottomSheetLayout bottomSheet,
                                        final MusicMetadataPlaylist playlist) {
        com.flipboard.bottomsheet.commons.a_2 menuSheetView = new com.flipboard.bottomsheet.commons.a_2(activity,
                com.flipboard.bottomsheet.commons.a_2.b_2.LIST, playlist.getTitle(), new com.flipboard.bottomsheet.commons.a_2.c_2() {
            @Override
            public boolean a(MenuItem item) {
                // Only three ids are handled here. Any other picked item goes straight to the
                // bottomSheet step after the switch, and the listener still returns true.
                switch (item.getItemId()) {
                    case R.id.action_play_next: {
                        // getItems runs on a fresh thread from Schedulers.newThread, keeping the
                        // read off the calling thread. observeOn moves onNext to the Android main
                        // thread before the controller is used.
                        Observable observable = Observable.create(new Observable.OnSubscribe<List<MusicMetadata>>() {
                            @Override
                            public void call(Subscriber<? super List<MusicMetadata>> subscriber) {
                                subscriber.onNext(playlist.getItems());
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        // The subscription is not kept, so it cannot be cancelled and it finishes
                        // after the sheet code below has already run. onCompleted and onError are
                        // empty, so only onNext has any effect and a failed read reports nothing
                        // to the user.
                        observable.subscribe(new Subscriber<List<MusicMetadata>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(List<MusicMetadata> items) {
                                // Items are converted with musicMetadataToMediaMetadata rather
                                // than toMediaMetadataList as in the album and artist menus, since
                                // the list holds MusicMetadata rather than MLocalTrack.
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("tracks",
                                        MediaMetadataUtils.toBundles(MediaMetadataConverter.musicMetadataToMediaMetadata(items)));
                                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("play_next_action", bundle);
                            }
                        });
                        break;
                    }
                    // Same pipeline as play next, differing only in the "add_to_queue_action" name
                    // sent to the session.
                    case R.id.action_add_to_playing_queue: {
                        Observable observable = Observable.create(new Observable.OnSubscribe<List<MusicMetadata>>() {
                            @Override
                            public void call(Subscriber<? super List<MusicMetadata>> subscriber) {
                                subscriber.onNext(playlist.getItems());
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        observable.subscribe(new Subscriber<List<MusicMetadata>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(List<MusicMetadata> items) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("tracks",
                                        MediaMetadataUtils.toBundles(MediaMetadataConverter.musicMetadataToMediaMetadata(items)));
                                MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("add_to_queue_action", bundle);
                            }
                        });
                        break;
                    }
                    case R.id.action_delete:
                        // Nothing is deleted until the callback given to the dialog runs. The
                        // event is posted only after delete returns, with the deleted playlist
                        // object as its payload.
                        PlaylistActions.showDeletePlaylistDialog(activity, playlist, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                playlist.delete();
                                RxBus.get().post("local_database_changed", playlist);
                            }
                        });
                        break;
                }
                // This step runs right after the switch, so for the two queue actions it happens
                // before the background read has delivered any items.
                if (bottomSheet.b()) {
                    bottomSheet.a((Runnable) null);
                }
                return true;
            }
        });
        // Playlists with ids 1 to 3 get the menu without the delete option
        if (playlist.getId() != 3L && playlist.getId() != 2L && playlist.getId() != 1L) {
            // Any id outside 1 to 3, e.g. 7 or 0, gets the full menu including delete.
            menuSheetView.a(R.menu.playlist_popup_menu);
        } else {
            menuSheetView.a(R.menu.playlist_popup_menu_without_delete_option);
        }
        bottomSheet.a(menuSheetView);
        bottomSheet.setPeekSheetTranslation(activity.getResources().getDimensionPixelSize(R.dimen.menu_sheetview_intital_height));

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_header_bottom_sheet, menuSheetView, false);
        menuSheetView.a(view);

        ImageView albumImage = ButterKnife.findById(view, R.id.iv_image);
        PlaylistImageView image = ButterKnife.findById(view, R.id.iv_group_image);
        TextView titleView = ButterKnife.findById(view, R.id.tv_title);
        TextView subtitleView = ButterKnife.findById(view, R.id.tv_subtitle);
        ImageButton favoriteButton = ButterKnife.findById(view, R.id.btn_favorite);
        ImageButton shareButton = ButterKnife.findById(view, R.id.btn_share);
        ImageButton detailButton = ButterKnife.findById(view, R.id.btn_detail);

        detailButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the plain image's space in the layout while the
        // PlaylistImageView is shown in its place. Favorite is hidden too, so no header button
        // remains.
        albumImage.setVisibility(View.INVISIBLE);
        image.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.GONE);

        // The group image is built from the playlist's image URLs, while title and subtitle come
        // from the playlist's own getters.
        image.setImageUrls(playlist.getImageUrls());
        titleView.setText(playlist.getTitle());
        subtitleView.setText(playlist.getSubtitle());

        titleView.setTextColor(e_2.f(activity));
        subtitleView.setTextColor(e_2.g(activity));

        ViewUtils.tintNavigationIcons(menuSheetView);
    }
}
