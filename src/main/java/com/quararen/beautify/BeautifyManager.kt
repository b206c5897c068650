package com.quararen.beautify

import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import android.content.Context

/**
 * Starts the camera beauty engine, an outside renderer that checks its own licence file. The
 * engine is not part of this build, so it never starts: init answers false.
 */
object BeautifyManager {
    /** the engine's camera display; none, as the engine never starts */
    @JvmStatic
    val cameraDisplay: CameraDisplayDoubleInputMultithread? = null

    /** whether the engine started */
    @JvmStatic
    fun init(context: Context, config: BeautyConfig): Boolean = false
}
