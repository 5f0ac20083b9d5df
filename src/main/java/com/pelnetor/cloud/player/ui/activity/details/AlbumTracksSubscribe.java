/*
 * Supplies an RxJava subscriber with the tracks of the activity's album: call fetches them by
 * albumId, emits the list as one item, then completes.
 */
package com.pelnetor.cloud.player.ui.activity.details;

import com.pelnetor.cloud.player.loader.AlbumArtistHelper;

import rx.Observable;
import rx.Subscriber;

final class AlbumTracksSubscribe implements Observable.OnSubscribe  {
    final AlbumDetailActivity activity;

    AlbumTracksSubscribe(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        // Runs on whatever thread subscribeOn picks; loadTracks picks the io scheduler.
        Subscriber subscriber = (Subscriber) o;
        subscriber.onNext(AlbumArtistHelper.getTracksForAlbum(activity,
                activity.album.albumId));
        subscriber.onCompleted();
    }
}
