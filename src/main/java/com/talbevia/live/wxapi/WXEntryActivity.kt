package com.talbevia.live.wxapi

import android.app.Activity
import android.os.Bundle
import com.quararen.lib_multi_share.IcedShare

/**
 * WeChat answers a sign-in or a share here: the platform that asked reads the answer and closes
 * this screen.
 */
class WXEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val platform = IcedShare.platform
        if (platform == null) finish() else platform.onActivityResult(this, intent, 0, RESULT_OK)
    }
}
