/*
 * Listens on one configured IM group for custom system messages that carry draw results. It keeps
 * the newest five result texts plus the latest one, and pushes each new result to the registered
 * listeners. initialize registers the group listener and, if no records are held yet, seeds them
 * from the record log request; unregisterReceiver removes the listener. Payloads are read as
 * UTF-8, Base64-decoded when they pass the check, and then parsed as JSON.
 */
package com.quararen.game

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.galmeto.base.bean.LuckyRecord
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.encrypt.Base64Utils
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.service.game.GameReposity
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.BaseGroupSystemMessage
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupSystemElemType
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

/**
 * 游戏管理器
 */
object GameImManager {
    /**
     * Each listener is called synchronously, in list order, from inside onGroupSystemMessage.
     */
    var msgListeners = ArrayList<GameImMsgListener>()
    /**
     * Oldest first; the message path trims it to five and the initial load adds at most five
     * entries.
     */
    val recentRecords = ArrayList<String>()
    val timeoutMillis: Long = 40000
    var lastBroadcast: String = ""
    @SuppressLint("CheckResult")
    fun initialize() {
        val bigEvents = ArrayList<String>()
        bigEvents.add(EnvironmentConfig.IMSDK_BIGGROUDID)
        MessageReceiver.getInstance().addGroupSystemMsgListener(groupSystemListener, bigEvents)
        // Skips the request when records are already held, so calling initialize again after a
        // load does not append them twice.
        if (recentRecords.isEmpty()) {
            GameReposity().getTurnplateRecordLog(1).subscribe({
                loadRecentRecords(it)
            }, { it.printStackTrace() })
        }
    }

    private fun loadRecentRecords(result: CommonListResult<LuckyRecord>?) {
        result?.let {
            // Entries at indexes 0 to 4 are added in response order, so lastBroadcast ends as the
            // last of those; with seven entries it becomes the fifth.
            result.data?.forEachIndexed { index, luckyRecord ->
                if (index < 5) {
                    recentRecords.add(luckyRecord.content)
                    lastBroadcast = luckyRecord.content
                }
            }
        }

    }

    fun unregisterReceiver() {
        MessageReceiver.getInstance().removeGroupSystemMsgListener(groupSystemListener)
    }
    /**
     * A single instance, so the same object is passed both to add and to remove.
     */
    private val groupSystemListener = MessageReceiver.GroupSystemMsgListener { message, groupId -> onGroupSystemMessage(message, groupId) }

    private fun onGroupSystemMessage(
        message: IMMessage<*>?,
        groupId: String?
    ) {
        // Messages from other groups are ignored; for this group the cast requires a
        // BaseGroupSystemMessage.
        if (groupId == EnvironmentConfig.IMSDK_BIGGROUDID) {
            val baseGroupSystemMessage = (message as BaseGroupSystemMessage)
            when (baseGroupSystemMessage.getSubType()) {
                TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO -> {
                    try {
                        var dest = String((baseGroupSystemMessage.getTimElem() as TIMGroupSystemElem).getUserData(), Charsets.UTF_8)
                        if (Base64Utils.isCheck(dest)) {
                            dest = String(Base64Utils.decode(dest), Charsets.UTF_8)
                        }
                        Log.d("receiveGroupSystemMsg", "消息$dest")
                        val jsonObject = JSONObject(dest)
                        val type = jsonObject.optString("type")
                        val msgBody = jsonObject.optString("msgBody")
                        // optString gives an empty string when msgBody is missing, and parsing
                        // that throws a JSONException that is caught below, so such messages are
                        // dropped whatever their type.
                        val lastBrodcast = JSONObject(msgBody).opt("turnplateBingo")

                        if (type == "normal_turnplateBingo") {
                            // opt returns null for a missing key, and then isEmpty is true, so
                            // nothing is recorded or sent.
                            if (!TextUtils.isEmpty(lastBrodcast?.toString())) {
                                this.lastBroadcast = lastBrodcast.toString()
                                this.recentRecords.add(lastBrodcast.toString())
                                /**
                                 * 最近的5条记录
                                 */
                                if (recentRecords.size > 5) {
                                    recentRecords.removeAt(0)
                                }
                                Log.d("lastBrodcastStr", "lastBrodcastStr " + lastBroadcast)
                                for (listener in msgListeners){
                                    listener.onBroadcast(lastBroadcast)
                                }
                            }
                        }

                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                else -> {}
            }
        }
    }
    interface GameImMsgListener{
        fun onBroadcast(broadcast: String)
    }
}
