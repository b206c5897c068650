/*
 * Callbacks for share, login and pay outcomes; each default only writes a debug log line, so
 * implementations override just the results they need to handle.
 */
package com.quararen.lib_multi_share

import android.util.Log
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo

interface BaseListener {
    fun onSuccess(){
        Log.d("onSuccess<--------->", "mutl-share onSuccess")
    }

    fun onUserInfo(userInfo: AuthUserInfo ){
        Log.d("userInfo<--------->", "mutl-share userInfo:" + userInfo.info)
    }

    fun onError( errorMsg: String ){
        Log.d("onError<--------->", "mutl-share error:" + errorMsg)
    }

    fun onCancel(){
        Log.d("onCancel<--------->", "mutl-share canceld")
    }
}
