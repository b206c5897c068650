package com.quararen.renovace2.request.download

/** Told how a download goes. */
interface DownloadListener {
    /** it started */
    fun a() {}

    /** [current] of [total] bytes are written; [done] once the file is whole */
    fun a(current: Long, total: Long, done: Boolean)

    /** it failed */
    fun a(error: Throwable?) {}
}
