/*
 * Keeps one OkHttp WebSocket to the configured socket URL, through a single shared instance.
 * onCreateSocket cancels any previous socket, resets authed and opens a new socket. Once it opens,
 * it sends an auth JSON with the uid and token, where a null token is sent as empty. authed turns
 * true only on an auth reply with code 0 on the current socket, and turns false when that socket
 * closes or fails.
 */
package com.galmeto.base.widget

import com.galmeto.base.env.EnvironmentConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject

/**
 * The app server's socket that gifts go through when the server's gift type asks for it: opened
 * once per login and authenticated with the user's id and token.
 */
class SocketIOUtilsNew private constructor() {
    /** the server took the socket's authentication */
    @Volatile
    var authed = false
        private set
    @Volatile
    private var socket: WebSocket? = null

    fun onCreateSocket(uid: String, token: String?) {
        socket?.cancel()
        authed = false
        socket = client.newWebSocket(Request.Builder().url(EnvironmentConfig.SOCKET_URL).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send(JSONObject().put("type", "auth").put("uid", uid).put("token", token.orEmpty()).toString())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // A reply that is not valid JSON is ignored and leaves authed as it was.
                try {
                    val json = JSONObject(text)
                    // The identity check drops replies from a socket already replaced by a later
                    // onCreateSocket. A missing code counts as -1, so it means not authenticated.
                    if (json.optString("type") == "auth" && webSocket === socket) authed = json.optInt("code", -1) == 0
                } catch (e: JSONException) {
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (webSocket === socket) authed = false
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (webSocket === socket) authed = false
            }
        })
    }

    companion object {
        private val client = OkHttpClient()
        private val instance = SocketIOUtilsNew()

        @JvmStatic
        fun getInstance() = instance
    }
}
