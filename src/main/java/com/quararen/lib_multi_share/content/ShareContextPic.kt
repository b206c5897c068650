package com.quararen.lib_multi_share.content

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/**
 * An image to share: a file path as given, or the bitmap written to the app's cache.
 */
class ShareContextPic(image: Bitmap?, imagePath: String?, context: Context) : BaseShareContent() {
    override val mediaType = MediaType.IMAGE
    override val imagePath: String? = imagePath ?: image?.let { bitmap ->
        val file = File(context.externalCacheDir ?: context.cacheDir, "share_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.absolutePath
    }
    override val largeBmpPath = this.imagePath
}
