/*
 * Builds the observable for one request from an optional store and a strategy. Without a store it
 * is the network call alone.
 */
package com.quararen.datasource;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function0;

/**
 * SimpleDataSource's work, in Java so that its Observable keeps the nullability each repository
 * declares.
 */
final class Fetcher {
    private Fetcher() {
    }

    static <T> Observable<T> fetch(DataProvide<T> provide, FetchStrategy strategy, Function0<Observable<T>> netAction) {
        if (provide == null) {
            return netAction.invoke();
        }
        // Every network answer is saved, whichever strategy runs.
        Observable<T> net = netAction.invoke().doOnNext(provide::save);
        T stored = provide.get();
        if (strategy == FetchStrategy.CacheFirst) {
            return stored == null ? net : Observable.concat(Observable.just(stored), net);
        }
        // AppFirst: on a network error the store is read again, giving its answer or else the
        // original error.
        return net.onErrorResumeNext((Throwable e) -> {
            T fallback = provide.get();
            return fallback == null ? Observable.<T>error(e) : Observable.just(fallback);
        });
    }
}
