package com.liulishuo.okdownload

import android.app.Application

/**
 * The app's set-up of OkDownload: the application context for its downloader, which OkDownload
 * otherwise takes from its content provider, then the downloader itself.
 */
object OkDownloadExt {
    @JvmStatic
    fun a(application: Application) {
        OkDownloadProvider.context = application
        OkDownload.with()
    }
}
