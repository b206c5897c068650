package com.talbevia.live

import android.os.Looper
import io.reactivex.Observable
import org.robolectric.Shadows.shadowOf

/** the first item, or the error, letting the main looper deliver it (results come on the main thread) */
fun <T> Observable<T>.await(): T {
    var result: Result<T>? = null
    val d = take(1).subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    val end = System.currentTimeMillis() + 10_000
    while (result == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    d.dispose()
    return (result ?: error("no answer in 10 s")).getOrThrow()
}
