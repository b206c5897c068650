package com.galmeto.base.helper

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter

/**
 * The anchor whose room the user should enter once the app has started, as a login hands it on
 * (a share link's anchor). check() takes the user there once.
 */
class RoomStartCheckHelper(private val activity: Activity) {
    /** opens the anchor's page if a login handed one on, and forgets it */
    fun check() {
        val uid = aUidToEnter.toIntOrNull() ?: 0
        aUidToEnter = ""
        if (uid == 0) return
        PRouter.navigate(activity, ARouter.getInstance().build("/userCenter/UserPersonCenter").withInt("uid", uid))
    }

    companion object {
        /** the anchor's uid; "0" or empty for none */
        var aUidToEnter: String = ""
            private set

        @JvmStatic
        fun setAUidToEnterAfaterStartApp(uid: String) {
            aUidToEnter = uid
        }
    }
}
