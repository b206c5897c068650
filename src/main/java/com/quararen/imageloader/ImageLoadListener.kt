package com.quararen.imageloader

import android.graphics.Bitmap

/**
 * Hears how a load by ImageLoader went: [intoListener][ImageLoader.intoListener] tells onSuccess
 * and onFail, [listener][ImageLoader.listener] onLoadSuccess and onLoadFailed.
 */
interface ImageLoadListener {
    fun onSuccess(b: Bitmap?) {}

    fun onFail(e: Throwable?) {}

    fun onLoadSuccess(bitmap: Bitmap) {}

    fun onLoadFailed(e: Throwable?) {}
}
