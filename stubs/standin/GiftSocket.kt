package standin

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The stand-in server's gift socket: a client authenticates with its user's id and token; a wrong
 * pair is refused and the socket closed.
 */
class GiftSocket(private val server: AppServer) : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
    /** the users whose sockets are authenticated */
    val authed: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    /** how many authentications were refused */
    val refused = java.util.concurrent.atomic.AtomicInteger()

    val url: String get() = "ws://127.0.0.1:$port/socket"

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onMessage(conn: WebSocket, message: String) {
        val json = JSONObject(message)
        if (json.optString("type") != "auth") return
        val uid = json.optString("uid").toIntOrNull()
        val account = uid?.let { server.accounts[it] }
        if (account != null && account.token.isNotEmpty() && account.token == json.optString("token")) {
            conn.setAttachment(uid)
            authed.add(uid)
            conn.send(JSONObject().put("type", "auth").put("code", 0).toString())
        } else {
            refused.incrementAndGet()
            conn.send(JSONObject().put("type", "auth").put("code", 401).put("msg", "token无效").toString())
            conn.close()
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {
        conn.getAttachment<Int>()?.let { authed.remove(it) }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {}

    private val started = java.util.concurrent.CountDownLatch(1)

    override fun onStart() = started.countDown()

    /** starts listening, and returns once it does */
    fun open() {
        start()
        started.await()
    }
}
