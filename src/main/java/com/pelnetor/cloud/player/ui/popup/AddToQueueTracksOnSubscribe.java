/*
 * When subscribed, queries the tracks of one playlist and emits them as a single list, followed by
 * completion. PlaylistBottomSheet subscribes it on a new thread and pairs it with
 * AddToQueueSubscriber.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.support.v4.app.FragmentActivity;

import com.pelnetor.cloud.player.loader.PlaylistTrackQuery;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;

import rx.Observable;
import rx.Subscriber;

final class AddToQueueTracksOnSubscribe implements Observable.OnSubscribe {

    final FragmentActivity activity;
    final MLocalPlaylist playlist;

    AddToQueueTracksOnSubscribe(FragmentActivity context, MLocalPlaylist localPlaylist) {
        activity = context;
        playlist = localPlaylist;
    }

    @Override
    public void call(Object o) {
        // The OnSubscribe is raw, so the subscriber arrives as Object and is cast.
        Subscriber subscriber = (Subscriber) o;
        // The query runs on whatever thread subscribes, and exactly one value is emitted before
        // completion.
        subscriber.onNext(PlaylistTrackQuery.queryTracks(activity, playlist.getId()));
        subscriber.onCompleted();
    }
}
