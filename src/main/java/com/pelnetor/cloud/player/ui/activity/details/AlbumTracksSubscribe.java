package com.pelnetor.cloud.player.ui.activity.details;

import com.pelnetor.cloud.player.loader.AlbumArtistHelper;

import rx.f_2;
import rx.l;

final class AlbumTracksSubscribe implements f_2.a_2  {
    final AlbumDetailActivity activity;

    AlbumTracksSubscribe(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the io scheduler: the blocking query happens off the main thread, then one list is
     * emitted and the stream completes.
     */
    @Override
    public void call(Object o) {
        l subscriber = (l) o;
        // Reads the activity's album, so the album must be set before subscribing.
        subscriber.a(AlbumArtistHelper.getTracksForAlbum(activity,
                activity.album.albumId));
        subscriber.a();
    }
}
