package com.galmeto.im

import android.content.Context
import android.util.Log
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's IM session: starts the IM SDK, logs the app's user in with the provider's id and
 * signature, tells the registered callbacks how the login went, and passes received messages to
 * MessageReceiver.
 */
class IMManager private constructor() {
    private val loginCallbacks = CopyOnWriteArrayList<TIMCallBack>()

    fun init(context: Context) {
        val config = sdkConfig
        val provider = userinfoProvider ?: throw IllegalStateException("no UserinfoProvider set")
        TIMManager.getInstance().init(context, TIMSdkConfig(config?.getSdkAppId() ?: 0))
        TIMManager.getInstance().removeMessageListener(messageListener)
        TIMManager.getInstance().addMessageListener(messageListener)
        TIMManager.getInstance().login(provider.getUid(), provider.getSig(), object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                Log.w(TAG, "IM login failed: $code $desc")
                loginCallbacks.forEach { it.onError(code, desc) }
            }

            override fun onSuccess() = loginCallbacks.forEach { it.onSuccess() }
        })
    }

    /** register with true, unregister with false */
    fun setLoginCallback(callback: TIMCallBack, register: Boolean) {
        if (register) loginCallbacks.addIfAbsent(callback) else loginCallbacks.remove(callback)
    }

    private val messageListener = com.tencent.imsdk.TIMMessageListener { messages ->
        MessageReceiver.getInstance().onNewMessages(messages)
        false
    }

    companion object {
        private const val TAG = "IMManager"
        private val instance = IMManager()
        private var sdkConfig: SdkConfig? = null
        private var userinfoProvider: UserinfoProvider? = null
        private var chattingPeer: String? = null

        /** whether the conversation with [peer] is the chat on screen */
        @JvmStatic
        fun isChatting(peer: String?): Boolean = peer != null && peer == chattingPeer

        /** the chat on screen now, null when none */
        @JvmStatic
        fun setChatting(peer: String?) {
            chattingPeer = peer
        }

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setSdkConfig(config: SdkConfig) {
            sdkConfig = config
        }

        @JvmStatic
        fun setUserinfoProvider(provider: UserinfoProvider) {
            userinfoProvider = provider
        }

        /** joins the group, e.g. the app's broadcast group, once logged in */
        @JvmStatic
        fun joinGroup(groupId: String) {
            TIMGroupManager.getInstance().applyJoinGroup(groupId, "", object : TIMCallBack {
                override fun onError(code: Int, desc: String?) = Log.w(TAG, "joining $groupId failed: $code $desc").let { }

                override fun onSuccess() = Log.d(TAG, "joined $groupId").let { }
            })
        }
    }
}
