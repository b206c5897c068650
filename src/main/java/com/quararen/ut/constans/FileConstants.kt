package com.quararen.ut.constans

import android.content.Context
import java.io.File

/**
 * Where the app keeps its files: made at start.
 */
object FileConstants {
    lateinit var CACHE_DIR: File
    lateinit var LOG_DIR: File

    @JvmStatic
    fun init(context: Context) {
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        CACHE_DIR = File(root, "cache").apply { mkdirs() }
        LOG_DIR = File(root, "log").apply { mkdirs() }
    }
}
