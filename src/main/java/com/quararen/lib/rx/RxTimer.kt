package com.quararen.lib.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/** Countdowns on the main thread. */
object RxTimer {
    /** counts [seconds] down to 0, one value a second, starting at once */
    @JvmStatic
    fun countdown(seconds: Int): Observable<Long> =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds.toLong() + 1)
            .map { seconds - it }
            .observeOn(AndroidSchedulers.mainThread())
}
