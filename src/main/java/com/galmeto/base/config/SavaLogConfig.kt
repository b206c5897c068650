package com.galmeto.base.config

import com.quararen.logger.LogConfig
import com.quararen.ut.constans.FileConstants
import java.io.File

/**
 * The app's logging: every line is also kept in a file of the log folder, one per day.
 */
class SavaLogConfig : LogConfig {
    override fun logFile(day: String): File? = File(FileConstants.LOG_DIR, "log-$day.txt")
}
