/*
 * Builds the Bundles the Tencent SDK takes for QQ and Qzone shares of web pages and images.
 * createBundle picks a builder by media type, rejects images of 5 MiB or more through the
 * listener, and adds the title and summary. The Qzone builders are called directly by the
 * platform.
 */
package com.quararen.lib_multi_share.platform.qq

import android.os.Bundle
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import com.tencent.connect.share.QQShare
import java.io.File

object QQShareHelper {

    fun isSupportedType(type: MediaType):Boolean= type == MediaType.WEBPAGE || type == MediaType.IMAGE

    /**
     * Casts to ShareContentWebPage or ShareContextPic, so the content must be of the class that
     * matches its media type; other types give null.
     */
    fun createBundle(shareContent: BaseShareContent, listener: ShareListener):Bundle? {
        val mediaType = shareContent.mediaType
        var bundle: Bundle? = null
        when (mediaType) {
            MediaType.WEBPAGE -> {
                bundle = createWebPageBundle(shareContent as ShareContentWebPage)
            }

            MediaType.IMAGE -> if (!isImageSizeValid(shareContent.largeBmpPath, listener)) {
                return null
            } else {
                bundle = createImageBundle(shareContent as ShareContextPic)
            }

            else -> {
            }
        }
        // Title and summary are added after the type-specific keys.
        if (bundle != null) {
            bundle.putString("title",shareContent.title)
            bundle.putString("summary",shareContent.summary)
            return bundle
        }
        return null
    }

    fun createWebPageBundle(shareContent: ShareContentWebPage): Bundle {
        val bundle = Bundle()
        bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        bundle.putString("targetUrl", shareContent.targetUrl)
        bundle.putString("imageUrl", shareContent.imageUrl)
        return bundle
    }

    fun createImageBundle(shareContent: ShareContextPic): Bundle {
        val bundle = Bundle()
        bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE)
        bundle.putString("imageLocalUrl", shareContent.largeBmpPath)
        return bundle
    }

    fun createDefaultBundle(shareContent: BaseShareContent): Bundle? {
        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("title", shareContent.title)
        bundle.putString("summary", shareContent.summary)
        bundle.putString("targetUrl", shareContent.targetUrl)
        // Unlike the QQ bundles, imageUrl here is a one-item string list holding the content's
        // imageUrl.
        val list = arrayListOf(shareContent.imageUrl)
        bundle.putStringArrayList("imageUrl", list)
        return bundle
    }

    fun createQzoneBundle(shareContent: BaseShareContent): Bundle? {
        val bundle = Bundle()
        bundle.putInt("req_type", 3)
        bundle.putString("summary",shareContent.summary)
        // The cast throws when largeBmpPath is null.
        val list = arrayListOf<String>(shareContent.largeBmpPath as String)
        bundle.putStringArrayList("imageUrl", list)
        return bundle
    }


    /**
     * A null path passes. A path to a missing file also passes, since File.length returns 0 for
     * it.
     */
    fun isImageSizeValid(s: String?, listener: ShareListener): Boolean {
        if (s != null) {
            val file = File(s)
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, so a file of exactly that size is
            // rejected.
            if (file.length() >= 5 * 1024 * 1024) {
                listener.onError("MSG_SHARE_IMAGE_TOO_LARGE_ERROR")
                return false
            }
        }
        return true
    }
}
