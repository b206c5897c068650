/*
 * Stand-in for the app's own backend, which can't be had here: an HTTP server on 127.0.0.1 that
 * answers the paths the app's services call (/v5/<area>/<method>) with the JSON their beans
 * expect ({"code", "msg", "data"}). It keeps its state in memory (accounts and passwords, the SMS
 * codes it sent, the carrier tokens it knows, switches, the boot image, the newest app version)
 * and computes each answer from the request's fields and what earlier requests stored.
 * The start command and the tests start it and point EnvironmentConfig.HOST_API_URL at it.
 */
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.Executors

class AppServer(port: Int = 0, private val clock: () -> Long = System::currentTimeMillis) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    private val random = SecureRandom()
    private val routes = HashMap<String, (Map<String, String>) -> Any>()

    /** an answer with a code other than success */
    class ApiError(val code: Int, message: String) : RuntimeException(message)

    class Account(
        val uid: Int,
        var cellphone: String? = null,
        var password: String? = null,
        var nickname: String,
        var avatar: String = "",
        var sex: String = "0",
        val tourist: Boolean = false
    ) {
        var token: String = ""
        var level: Int = 1
        var coin: Long = 0
    }

    private class Sms(val cellphone: String, val code: String, val expiresAt: Long)

    private val accounts = LinkedHashMap<Int, Account>()
    private val bindings = HashMap<String, Int>()
    private val smsSent = HashMap<String, Sms>()
    private val inbox = HashMap<String, String>()
    private var lastCode: String? = null
    private val carrierTokens = HashMap<String, String>()
    private val starts = HashMap<String, Int>()
    private var nextUid = 100001

    /** feature switches by name */
    val switches = HashMap<String, Boolean>()

    /** the boot image the splash screen shows */
    val bootImg = LinkedHashMap<String, String>()

    /** the newest app version, by os */
    val versions = HashMap<String, Map<String, Any>>()

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { handle(it) }
        http.executor = Executors.newSingleThreadExecutor()
        config()
        login()
        user()
        // the data the server starts with
        addAccount("13800138000", "12345678", "小美")
        bootImg.putAll(mapOf("image" to url + "static/boot.png", "href" to "", "title" to "", "last_referer" to "",
            "privacysc_update_time" to "2026-01-01"))
        versions["android"] = mapOf("version_code" to 1, "version_name" to "1.0.0", "url" to "", "content" to "", "is_force" to 0)
        switches["touristlogin"] = true
    }

    fun start(): AppServer = apply { http.start() }

    fun stop() {
        http.stop(0)
        (http.executor as java.util.concurrent.ExecutorService).shutdownNow()
    }

    @Synchronized
    fun addAccount(cellphone: String, password: String, nickname: String): Account =
        newAccount(nickname).also {
            it.cellphone = cellphone
            it.password = password
        }

    /** the last code sent to this phone: what its owner reads off the SMS */
    @Synchronized
    fun lastSms(cellphone: String): String? = inbox[cellphone]

    /** the last code sent to any phone */
    @Synchronized
    fun lastSms(): String? = lastCode

    /** what the carrier's one-key login hands the app for this phone number */
    @Synchronized
    fun issueCarrierToken(cellphone: String): String = token().also { carrierTokens[it] = cellphone }

    private fun route(path: String, handler: (Map<String, String>) -> Any) {
        routes[path] = handler
    }

    private fun config() {
        route("/v5/config/getBootImg") { bootImg }
        route("/v5/config/getSwitchs") { p -> mapOf("isSwitchs" to (switches[p.need("posi")] ?: false)) }
        route("/v5/config/deviceStatic") { p ->
            val device = p.need("imei")
            starts[device] = (starts[device] ?: 0) + 1
            mapOf("starts" to starts[device])
        }
        route("/v5/config/getVersion") { p ->
            versions[p.need("os")] ?: throw ApiError(404, "没有该系统的版本")
        }
    }

    private fun login() {
        route("/v5/login/login") { p ->
            val account = accounts.values.firstOrNull { it.cellphone == p.need("account") }
            if (account == null || account.password != p.need("password")) throw ApiError(500, "账号或密码错误")
            loginModel(account, false)
        }
        route("/v5/login/loginByCode") { p ->
            val phone = p.need("cellphone")
            val sms = smsSent[p.need("cid")]
            if (sms == null || sms.cellphone != phone) throw ApiError(500, "请先获取验证码")
            if (clock() > sms.expiresAt) throw ApiError(500, "验证码已过期，请重新获取")
            if (sms.code != p.need("code")) throw ApiError(500, "验证码错误")
            smsSent.remove(p.need("cid"))
            accountByPhone(phone)
        }
        route("/v5/login/touristLogin") { p ->
            val key = "device:" + p.need("imei")
            val existing = bindings[key]?.let { accounts[it] }
            val account = existing ?: newAccount("游客" + (nextUid % 10000), tourist = true).also { bindings[key] = it.uid }
            loginModel(account, existing == null)
        }
        route("/v5/login/onekeylogin") { p ->
            val phone = carrierTokens.remove(p.need("accessToken")) ?: throw ApiError(500, "一键登录失败，请使用其他方式登录")
            accountByPhone(phone)
        }
        route("/v5/login/openclientlogin") { p ->
            val key = p.need("platform") + ":" + p.need("openid")
            val existing = bindings[key]?.let { accounts[it] }
            val account = existing ?: newAccount(p["nickname"].orEmpty().ifEmpty { "用户$nextUid" }).also {
                it.avatar = p["headimgurl"].orEmpty()
                it.sex = p["sex"].orEmpty()
                bindings[key] = it.uid
            }
            loginModel(account, existing == null)
        }
        route("/v5/login/autoLogin") { p ->
            val account = accounts.values.firstOrNull { it.token.isNotEmpty() && it.token == p["token"] }
                ?: throw ApiError(401, "登录已失效，请重新登录")
            loginModel(account, false)
        }
    }

    private fun user() {
        route("/v5/user/sendSms") { p ->
            val phone = p.need("cellphone")
            if (!phone.matches(Regex("1\\d{10}"))) throw ApiError(500, "请输入正确的手机号")
            val code = (100000 + random.nextInt(900000)).toString()
            val smsid = token()
            smsSent[smsid] = Sms(phone, code, clock() + SMS_VALID_MILLIS)
            inbox[phone] = code
            lastCode = code
            mapOf("smsid" to smsid)
        }
        route("/v5/user/getUserInfo") { p ->
            val account = accounts[p.need("uid").toInt()] ?: throw ApiError(404, "用户不存在")
            mapOf(
                "uid" to account.uid.toString(), "nickname" to account.nickname, "avatar" to account.avatar,
                "cellphone" to account.cellphone.orEmpty(), "level" to account.level, "coin" to account.coin,
                "is_tourist" to if (account.tourist) 1 else 0
            )
        }
    }

    private fun accountByPhone(phone: String): Map<String, Any> {
        val existing = accounts.values.firstOrNull { it.cellphone == phone }
        val account = existing ?: newAccount("用户" + phone.takeLast(4)).also { it.cellphone = phone }
        return loginModel(account, existing == null)
    }

    private fun newAccount(nickname: String, tourist: Boolean = false): Account =
        Account(nextUid++, nickname = nickname, tourist = tourist).also { accounts[it.uid] = it }

    private fun loginModel(account: Account, isNew: Boolean): Map<String, Any> {
        account.token = token()
        return mapOf(
            "uid" to account.uid, "token" to account.token, "sig" to token(), "nickname" to account.nickname,
            "avatar" to account.avatar, "level" to account.level, "isNewX" to isNew, "shareAnchorUid" to 0
        )
    }

    private fun token(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun Map<String, String>.need(name: String): String =
        this[name] ?: throw ApiError(400, "缺少参数 $name")

    private fun handle(exchange: HttpExchange) {
        val params = HashMap<String, String>()
        exchange.requestURI.rawQuery?.let { parse(it, params) }
        parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8), params)
        if (exchange.requestURI.path == "/static/boot.png") {
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, BOOT_PNG.size.toLong())
            exchange.responseBody.use { it.write(BOOT_PNG) }
            return
        }
        val handler = routes[exchange.requestURI.path]
        val body = if (handler == null) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        } else try {
            mapOf("code" to 200, "msg" to "success", "data" to synchronized(this) { handler(params) })
        } catch (e: ApiError) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(encoded: String, into: MutableMap<String, String>) {
        for (pair in encoded.split('&')) {
            if (pair.isEmpty()) continue
            val (k, v) = pair.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            into[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
        }
    }

    companion object {
        const val SMS_VALID_MILLIS = 5 * 60 * 1000L

        /** the boot image: a plain 2x2 PNG, one colour */
        private val BOOT_PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGN4KZcMRAwQCgApvgWpRIQERAAAAABJRU5ErkJggg=="
        )
    }
}
