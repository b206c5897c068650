package com.quararen.imageloader.config

/** How ImageLoader keeps loaded images on disk: Glide's strategies. */
object DiskCacheStrategy {
    /** the original and the resized image */
    @JvmField
    val ALL: com.bumptech.glide.load.engine.DiskCacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL

    /** what suits the source: originals of remote images, resized local ones */
    @JvmField
    val AUTOMATIC: com.bumptech.glide.load.engine.DiskCacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC
}
