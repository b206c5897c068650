package com.quararen.imageloader.config

/**
 * How the app loads every image: the engine, the cross-fade and the disk cache size.
 */
class GlobalConfig private constructor(
    val engine: Int,
    val crossFadeMillis: Int,
    val diskCacheSizeMb: Long
) {
    class Builder {
        private var engine = 0
        private var crossFadeMillis = 0
        private var diskCacheSizeMb = 250L

        /** engine */
        fun a(engine: Int) = apply { this.engine = engine }

        /** cross-fade in ms */
        fun b(millis: Int) = apply { crossFadeMillis = millis }

        /** disk cache size in MB */
        fun a(sizeMb: Long) = apply { diskCacheSizeMb = sizeMb }

        fun build() = GlobalConfig(engine, crossFadeMillis, diskCacheSizeMb)
    }
}
