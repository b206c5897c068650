/*
 * A web page share: the url fills both link fields, and the thumbnail bitmap becomes JPEG bytes.
 */
package com.quararen.lib_multi_share.content

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

class ShareContentWebPage(
    override val title: String?,
    override val description: String?,
    url: String?,
    thumb: Bitmap?,
    thumbUrl: String?
) : BaseShareContent() {
    override val mediaType = MediaType.WEBPAGE
    override val summary = description
    override val targetUrl = url
    override val webpageUrl = url
    override val imageUrl = thumbUrl

    /** the thumbnail as JPEG, at most 32 KB as WeChat takes it */
    override val thumbData: ByteArray? = thumb?.let { bitmap ->
        var quality = 90
        var bytes: ByteArray
        // Tries quality 90, 70, 50, 30 and 10 until under 32 KB; after the 10 try quality is -10,
        // so the last bytes stand even if larger.
        do {
            bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 20
        } while (bytes.size > 32 * 1024 && quality > 0)
        bytes
    }
}
