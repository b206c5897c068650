package com.quararen.lib.rx

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/** Taps on views, at most one a second, so a double tap acts once. */
object RxViewUtil {
    @JvmStatic
    fun a(view: View, action: () -> Unit) {
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe { action() }
    }
}
