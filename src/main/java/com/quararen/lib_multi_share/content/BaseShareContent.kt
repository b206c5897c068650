package com.quararen.lib_multi_share.content

/**
 * What is shared, in the terms each platform asks for.
 */
abstract class BaseShareContent {
    abstract val mediaType: MediaType?
    open val title: String? = null
    open val description: String? = null
    open val summary: String? = null
    open val targetUrl: String? = null
    open val webpageUrl: String? = null
    open val imageUrl: String? = null
    open val largeBmpPath: String? = null
    open val imagePath: String? = null
    open val thumbData: ByteArray? = null
}
