package com.quararen.ut

import java.io.File

/** Files the app keeps. */
object FileUtil {
    /** deletes the file at [path], if there is one */
    @JvmStatic
    fun f(path: String): Boolean = File(path).let { !it.isFile || it.delete() }

    /** deletes [dir] and everything in it */
    @JvmStatic
    fun c(dir: File): Boolean = !dir.exists() || dir.deleteRecursively()
}
