package com.quararen.imageloader.config

/** How a loaded picture fills its view. */
enum class ScaleMode { FIT_CENTER, CENTER_CROP }
