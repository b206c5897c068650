package com.quararen.imageloader

import android.graphics.Bitmap

/** Hears how ImageLoader.intoListener's load went. */
interface ImageLoadListener {
    fun onSuccess(b: Bitmap?)

    fun onFail(e: Throwable?)
}
