package com.galmeto.base.bean

import java.io.Serializable

/**
 * What a web page screen opens: the address, its title, and how the screen shows it.
 */
class WebTransportModel : Serializable {
    var url: String? = null
    var title: String? = null

    /** the points shown beside the page that lists them */
    var diamond: String? = null

    /** whether the user has agreed to the terms the page shows */
    var isReadProtocol = false

    /** draw under a transparent status bar */
    var isTransBar = false

    /** show a toolbar with the title */
    var isNeedState = true

    /** the user the page is opened for */
    var uid: String? = null

    /** the statistics point the page reports under */
    var burType: Int = 0

    /** the anchor the page is about */
    var auid: String? = null
}
