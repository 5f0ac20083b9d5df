/*
 * Observer that, on completion, posts a newly built MusicMetadataPlaylist to RxBus under
 * "local_database_changed"; errors and items are only logged through Timber, and items are
 * otherwise ignored.
 */
package com.pelnetor.cloud.player.ui2;

import com.hwangjr.rxbus.RxBus;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;

import rx.Observer;

final class LocalDatabaseSubscriber implements Observer<Object> {
    @Override
    public final void onCompleted() {
        RxBus.get().post("local_database_changed", new MusicMetadataPlaylist());
    }

    @Override
    public final void onError(Throwable th) {
        timber.log.Timber.e("onError:" + th.toString());
        timber.log.Timber.e("Message error:" + th.getMessage());
    }

    @Override
    public final void onNext(Object o) {
        timber.log.Timber.e("onNext");
    }
}
