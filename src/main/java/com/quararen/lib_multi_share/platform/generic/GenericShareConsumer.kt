/*
 * Takes the result of a storage permission request: refuses with a toast, or starts the share
 * intent built from the content.
 */
package com.quararen.lib_multi_share.platform.generic

import android.app.Activity
import android.widget.Toast
import com.quararen.lib_multi_share.content.BaseShareContent
import io.reactivex.functions.Consumer

/**
 * Opens the system share sheet once storage access is granted.
 */
class GenericShareConsumer(
    private val shareContent: BaseShareContent,
    private val activity: Activity
) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (!granted) {
            Toast.makeText(activity, "没有存储权限，无法分享", Toast.LENGTH_SHORT).show()
            return
        }
        // Nothing starts when GenericHelper gives no intent.
        GenericHelper.createShareIntent(shareContent)?.let { activity.startActivity(it) }
    }
}
