package com.quararen.logger

import java.io.File

/**
 * How LogUtil keeps its lines beyond the system log.
 */
interface LogConfig {
    /** the file for this day's lines (yyyyMMdd), or null to keep none */
    fun logFile(day: String): File?
}
