/*
 * Fields for one share request; IcedShare.share chooses web page, picture or text content from
 * url, image and imagePath, and text.
 */
package com.quararen.lib_multi_share

import android.graphics.Bitmap

class IcedShareEntity(var platformType: PlatformType) {
    var text: String? = null
    var subject: String? = null
    var imageResId: Int? = null

    var title: String? = null
    var description: String? = null
    var url: String? = null
    var thumb: Bitmap? = null
    var thumbUrl: String? = null

    /***
     * image share params
     */
    var image: Bitmap? = null
    var imagePath: String? = null
}
