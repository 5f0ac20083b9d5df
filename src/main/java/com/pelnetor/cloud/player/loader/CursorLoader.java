package com.pelnetor.cloud.player.loader;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.d.a.p;
import rx.d.a.p$1;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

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
     * getObservable() calls this method whenever no observable is cached.
     *
     * @return The observable which provides the data that should be returned.
     */
    public abstract Observable<T> createSource();

    /**
     * Creates (or returns) the observable.
     * The getObservable() results will be cached, i.e. when this method is called again, it will return
     * the same observable. You may call clearCache() to make the next call to getObservable() retrieve
     * a fresh new source. An error of the source is logged and clears the cache.
     *
     * @return The observable.
     */
    public final Observable<T> getObservable() {

        // The cache is not synchronized, so concurrent first calls can each build a source.
        if (observable == null) {

            Observable<T> source = createSource();

            Action1<Throwable> errorHandler = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Dropping the cache on error lets the next getObservable call retry with a
                    // fresh source.
                    clearCache();
                    e.a.a_2.a(throwable, "RxCursorLoader");
                }
            };

            // run the error handler on errors of the source
            Actions.a_2 onNext = Actions.a();
            Actions.a_2 onCompleted = Actions.a();
            rx.d.e.a_2 errorObserver = new rx.d.e.a_2<>(onNext, errorHandler, onCompleted);
            source = Observable.b(new rx.d.a.g(source, errorObserver));

            Observable fallback = rx.d.a.d_2.a();

            // Work runs on the io scheduler and results are delivered on the Android main thread.
            observable = source
                    .a(new p(new p$1(fallback)))
                    .b(Schedulers.io())
                    .b()
                    .a(AndroidSchedulers.a());
        }

        return observable;
    }

    /**
     * Clears the current cache. The next call to getObservable() will create a brand new source.
     */
    public final void clearCache() {

        this.observable = null;
    }
}
