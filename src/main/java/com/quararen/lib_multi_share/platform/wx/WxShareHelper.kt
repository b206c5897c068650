/*
 * Turns a BaseShareContent into a share request and turns the share response back into listener
 * calls. WxPlatform calls isSupported first, then buildRequest, which wraps the object from
 * buildMediaObject in a message with title, description and thumbnail and picks the scene.
 * handleResponse later maps the response's errCode to onSuccess, onCancel or onError and logs a
 * short status string.
 */
package com.quararen.lib_multi_share.platform.wx

import android.util.Log
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

object WxShareHelper {

    fun isSupported(type: MediaType): Boolean {

        // Matches the three types buildMediaObject has a branch for; any other type would yield a
        // null media object, so callers check this first.
        return type == MediaType.WEBPAGE || type == MediaType.TEXT || type == MediaType.IMAGE
    }


    fun buildRequest(
        shareContent: BaseShareContent,
        platformEnum: PlatformType
    ): SendMessageToWX.Req {

        val mediaMessage = WXMediaMessage()

        mediaMessage.title = shareContent.title
        mediaMessage.description = shareContent.description

        mediaMessage.mediaObject = buildMediaObject(shareContent)

        mediaMessage.thumbData = shareContent.thumbData

        // Only PlatformType.WEIXIN maps to the chat session scene; every other PlatformType value
        // is sent to the timeline scene.
        val scene = if (platformEnum == PlatformType.WEIXIN) {
            SendMessageToWX.Req.WXSceneSession
        } else {
            SendMessageToWX.Req.WXSceneTimeline
        }
        val wxShareReq = SendMessageToWX.Req()
        // The current time in milliseconds becomes the transaction id, e.g. a reading of 1234
        // gives "1234"; two builds in the same millisecond share an id.
        wxShareReq.transaction = System.currentTimeMillis().toString()
        wxShareReq.message = mediaMessage
        wxShareReq.scene = scene
        return wxShareReq
    }

    private fun buildMediaObject(content: BaseShareContent): WXMediaMessage.IMediaObject? {
        val mediaMessage: WXMediaMessage.IMediaObject
        when (content.mediaType) {
            MediaType.WEBPAGE -> {
                mediaMessage = WXWebpageObject()
                mediaMessage.webpageUrl = content.webpageUrl
            }
            MediaType.IMAGE -> {
                mediaMessage = WXImageObject()
                mediaMessage.imagePath = content.imagePath
            }
            MediaType.TEXT -> {
                mediaMessage = WXTextObject()
                // Text shares send the description as the body, so a text share with no
                // description carries no text; the title is set on the message only.
                mediaMessage.text = content.description
            }
            else -> {
                // Unsupported types give null, so mediaObject stays unset on the message.
                return null
            }
        }
        return mediaMessage
    }

    /**
     * Maps errCode to one listener call plus a status string used only for the log; a null
     * listener means only the log line is written.
     */
    fun handleResponse(baseResp: BaseResp, listener: BaseListener?) {
        val message: String
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                message = "分享成功"
                listener?.onSuccess()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                message = "分享取消"
                listener?.onCancel()
            }
            BaseResp.ErrCode.ERR_SENT_FAILED -> {
                message = "分享失败"
                listener?.onError("发送失败")
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                message = "分享被拒绝"
                listener?.onError("发送被拒绝")
            }

            else -> {
                // Unknown codes pass the raw code and errStr on, e.g. code -99 with a null errStr
                // gives "未知错误 code:-99,message:null", and the logged status is empty.
                listener?.onError("未知错误 code:${baseResp.errCode},message:${baseResp.errStr}")
                message = ""
            }
        }
        Log.d("WxShareHelper-------->", "<---------->$message")
    }
}
