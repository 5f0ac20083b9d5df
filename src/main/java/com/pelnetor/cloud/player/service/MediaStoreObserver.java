/*
 * Passes every content change on the given handler to the listener, whatever the URI. The
 * one-argument onChange calls the two-argument form with a null URI, so both end in
 * onContentChanged.
 */
package com.pelnetor.cloud.player.service;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class MediaStoreObserver extends ContentObserver {

    private ChangeListener changeListener;

    public MediaStoreObserver(Handler handler, ChangeListener listener) {
        super(handler);
        changeListener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        changeListener.onContentChanged();
    }

    public interface ChangeListener {
        public void onContentChanged();
    }

}
