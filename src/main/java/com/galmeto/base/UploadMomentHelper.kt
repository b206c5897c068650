package com.galmeto.base

/**
 * Where a moment being published reports its upload: to the one screen that listens at the time.
 * Publishing itself (`/Moment/PublishUpdataActivity`) is not in this program, so nothing uploads.
 */
object UploadMomentHelper {
    interface UploadListenerWrap {
        fun onProgress(currentLength: Long, total: Long, done: Boolean, cover: String)
        fun onError(message: String)
        fun onSuccess()
    }

    var callBack: UploadListenerWrap? = null
        private set

    @JvmStatic
    fun setCallBack(listener: UploadListenerWrap?) {
        callBack = listener
    }
}
