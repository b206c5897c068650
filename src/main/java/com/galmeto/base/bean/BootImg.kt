package com.galmeto.base.bean

/**
 * The splash screen's boot image, where a tap on it leads, and when the privacy policy last
 * changed.
 */
class BootImg {
    var image: String? = null
    var href: String? = null
    var title: String? = null
    var last_referer: String? = null
    var privacysc_update_time: String? = null
}
