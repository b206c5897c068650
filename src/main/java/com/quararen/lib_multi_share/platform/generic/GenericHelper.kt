/*
 * Turns share content into a system chooser intent for the generic share path; only text and image
 * content produce an intent.
 */
package com.quararen.lib_multi_share.platform.generic

import android.content.Intent
import android.net.Uri
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType

object GenericHelper {

    fun isSupportedType(type: MediaType): Boolean {
        return type == MediaType.TEXT || type == MediaType.IMAGE
    }

    fun createShareIntent(shareContent: BaseShareContent): Intent? {
        var intent: Intent? = null
        if (shareContent.mediaType == MediaType.TEXT) {
            intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, shareContent.summary)
        } else if (shareContent.mediaType == MediaType.IMAGE) {
            intent = Intent()
            val uri = Uri.parse(shareContent.largeBmpPath)
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/*"
        }
        // Any other media type leaves intent null, so null is returned instead of a chooser.
        return if (intent != null) Intent.createChooser(intent, "分享一下") else intent
    }
}
