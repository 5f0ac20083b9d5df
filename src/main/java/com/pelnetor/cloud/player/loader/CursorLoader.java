package com.pelnetor.cloud.player.loader;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Wraps a data source in a cached observable so repeated callers share one load until clearCache
 * is called.
 */
public abstract class CursorLoader<T> {

    /**
     * Kept so createSource can query content; it lives as long as the loader.
     */
    protected Context context;

    protected Observable<T> observable;

    public CursorLoader(Context context) {

        this.context = context;
    }

    /**
     * Called to create the real source of data.
     * asObservable() calls this method whenever no observable is cached.
     *
     * @return The observable which provides the data that should be returned.
     */
    public abstract Observable<T> createSource();

    /**
     * Creates (or returns) the observable.
     * The asObservable() results will be cached, i.e. when this method is called again, it will return
     * the same observable. You may call clearCache() to make the next call to asObservable() retrieve
     * a fresh new source. An error of the source is logged and clears the cache.
     *
     * @return The observable.
     */
    public final Observable<T> asObservable() {

        // The cache is not synchronized, so concurrent first calls can each build a source.
        if (observable == null) {

            Observable<T> source = createSource();

            Action1<Throwable> errorHandler = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Dropping the cache on error lets the next asObservable call retry with a
                    // fresh source.
                    clearCache();
                    Timber.e(throwable, "RxCursorLoader");
                }
            };

            // run the error handler on errors of the source
            source = source.doOnError(errorHandler);

            Observable fallback = Observable.empty();

            // Work runs on the io scheduler and results are delivered on the Android main thread.
            observable = source
                    .onErrorResumeNext(fallback)
                    .subscribeOn(Schedulers.io())
                    .cache()
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return observable;
    }

    /**
     * Clears the current cache. The next call to asObservable() will create a brand new source.
     */
    public final void clearCache() {

        this.observable = null;
    }
}
