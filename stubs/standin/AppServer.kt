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
import com.tencent.mm.plugin.base.stub.WeChatApp
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.Executors

class AppServer(port: Int = 0, internal val clock: () -> Long = System::currentTimeMillis) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    private val random = SecureRandom()
    private val routes = HashMap<String, (Map<String, String>) -> Any>()

    /** a list answer with its count, its next page (-1: none) and message beside the data */
    class Listed(val data: Any, val countNum: Int = 0, val npi: Int = 0, val message: String = "success", val total: String? = null)

    /** an answer with a code other than success */
    class ApiError(val code: Int, message: String) : RuntimeException(message)

    class Account(
        val uid: Int,
        var cellphone: String? = null,
        var password: String? = null,
        var nickname: String,
        var avatar: String = "",
        var sex: String = "0",
        var tourist: Boolean = false
    ) {
        var token: String = ""
        var sign = ""
        /** a member, with city changes free of charge left */
        var member = false
        var freeAddress = 0
        var address = ""
        /** the wealth box's password (null: none set up) and its coins */
        var boxPassword: String? = null
        var boxCoin = 0L
        /** the medals had, and the one worn ("" : none) */
        val medals = LinkedHashSet<String>()
        var medalWorn = ""
        /** the accounts one may switch to from this one */
        val linked = LinkedHashSet<Int>()
        /** yyyy-MM-dd */
        var birthday = ""
        /** when the account was made (ms) */
        var createdAt = 0L
        var level: Int = 1
        var coin: Long = 0
        var recharged = false
        /** the hot page's gold anchor slots (1, 2) unlocked, and the free unlocks left */
        val goldUnlocked = ArrayList<Int>()
        var goldUnlocks = 1
        /** one of the service's own accounts, which may use an emulator */
        var own = false
        var maotaiBought = false
        /** the Maotai offer is being tuned for this account: the main screen invites it to buy */
        var maotaiTune = false
        /** the WeChat Pay orders made for the Maotai bag (prepay ids), paid once WeChat says so */
        val maotaiOrders = ArrayList<String>()
        var lastSignDay = ""
        /** the youth mode's password while it is on */
        var youthPassword: Int? = null
        var signDays = 0
        /** a manager goes into any room */
        var manager = false
        /** star-card points, and the tasks claimed */
        var points = 0
        val tasksClaimed = HashSet<String>()
        var giftsSent = 0
        var propsUsed = 0
        /** gifts left of the new-user guide, and the watch-gift steps claimed */
        var guideLeft = GUIDE_GIFTS
        /** coins others gave this account in gifts */
        var received = 0L
        var wxGiftSteps = 0
        /** the gold wheel's free draws, the furnace's coupons, and the rounds turned on each wheel */
        var freeDraws = 0
        var coupons = 0
        val spins = IntArray(4)
        val backpack = ArrayList<Prop>()
        /** the anchors whose fan group this account is in, with its intimacy there */
        val fanOf = LinkedHashMap<Int, Int>()
    }

    /** a prop in a backpack: its kind (pid), the item (prid), and the gift it buys, if any */
    class Prop(val pid: String, val prid: String, val name: String, var num: Int, val grabId: String? = null)

    /** a live room: its anchor, and whether the anchor is live */
    class Room(val anchor: Account, val avRoomId: String, var live: Boolean = true, var watchCount: Int = 0, val city: String = "") {
        /** a secret room's password; null: open to all */
        var password: String? = null
        /** who may not come in */
        val blacklist = HashSet<Int>()
        /** who came in, in order */
        val members = LinkedHashSet<Int>()
        /** who asked to link their mic, and who sits on a linked seat */
        val linkRequests = LinkedHashSet<Int>()
        val linked = LinkedHashSet<Int>()
        val redPacks = LinkedHashMap<String, RedPack>()
        /** the coins each sender gave in this room */
        val gifts = LinkedHashMap<Int, Long>()
        /** the race published last: its settings and when it starts (epoch seconds) */
        var raceStartsAt = 0L
        /** the room's IM group: its anchor's uid, as the app reads it */
        val groupId get() = anchor.uid.toString()
    }

    /** a red envelope in a room: its coins and shares left, and who opened it */
    class RedPack(val id: String, val sender: Account, val money: Long, val num: Int, val type: Int) {
        var moneyLeft = money
        var numLeft = num
        val openedBy = HashMap<Int, Long>()
    }

    /** a moment an account posted, with its pictures or video and its topic, and what others did with it */
    class Moment(
        val authid: Int, val author: Account, val content: String, val pictures: List<String> = listOf(),
        val video: String = "", val topic: String = ""
    ) {
        /** gifts sent to it */
        var gifts = 0
        /** who likes it */
        val likes = LinkedHashSet<Int>()
        var views = 0
        var shares = 0
    }

    private class Sms(val cellphone: String, val code: String, val expiresAt: Long)

    internal val accounts = LinkedHashMap<Int, Account>()
    private val bindings = HashMap<String, Int>()
    private val smsSent = HashMap<String, Sms>()
    private val inbox = HashMap<String, String>()
    private var lastCode: String? = null
    private val carrierTokens = HashMap<String, String>()
    val rooms = ArrayList<Room>()
    val moments = ArrayList<Moment>()
    /** the comments and replies on moments, and the likes and comments each author is told of */
    val comments = ArrayList<Comment>()
    val momentNotes = ArrayList<MomentNote>()
    /** the guilds, the fan groups' muted members by anchor, the official notices and the last one each user read */
    val guilds = ArrayList<Guild>()
    val fanMuted = HashMap<Int, MutableSet<Int>>()
    val officialNotices = ArrayList<OfficialNotice>()
    val noticesRead = HashMap<Int, Int>()
    /** how many comments a day an account that is no noble may write */
    var dailyComments = 10
    internal val commentsToday = HashMap<String, Int>()
    /** who follows whom: follower uid to the uids they follow */
    val follows = HashMap<Int, MutableSet<Int>>()
    /** the notices on the home page */
    val notices = ArrayList<String>()
    /** how often each statistics point (type:posi) was reported */
    val statistics = HashMap<String, Int>()
    /** the banners on the hot page: image, title and page */
    val banners = ArrayList<Map<String, String>>()
    private val starts = HashMap<String, Int>()
    private var nextUid = 100001

    /** feature switches by name */
    val switches = HashMap<String, Boolean>()

    /** the boot image the splash screen shows */
    val bootImg = LinkedHashMap<String, String>()

    /** the level from which the lucky wheel opens, and from which users may link their mic */
    var turnplateLevel = 10
    var linkMicLevel = 5

    /** how gifts are sent in rooms (1 and 2: through the socket) */
    var giftType = 0

    /** the resource packs the app keeps in its cache (key: the pack's time and its zip), and the entrance effects' names */
    val resourcePacks = LinkedHashMap<String, Pair<Long, ByteArray>>()
    val entranceEffects = ArrayList<String>()

    /** when today's luxury sign-in ends (clock ms; none before then) */
    var luxurySignEnds = 0L

    /** the newest app version, by os */
    val versions = HashMap<String, Map<String, Any>>()

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { handle(it) }
        http.executor = Executors.newSingleThreadExecutor()
        config()
        login()
        user()
        main()
        lists()
        rooms()
        activities()
        games()
        moments()
        chats()
        users()
        guildPages()
        // the data the server starts with
        addAccount("13800138000", "12345678", "小美").apply {
            coin = 20000
            guideLeft = 0
            for ((pid, name, num) in listOf(Triple("130", "魔盒", 3), Triple("131", "魔法钥匙", 2), Triple("96", "平安符（天禧）", 1), Triple("140", "福袋", 2)))
                backpack.add(Prop(pid, (backpack.size + 1).toString(), name, num))
            backpack.add(Prop("201", (backpack.size + 1).toString(), "玫瑰", 5, grabId = "1"))
            freeDraws = 12
            coupons = 1
            member = true
            freeAddress = 1
            boxPassword = "123456"
            boxCoin = 500
            medals.addAll(listOf("newcomer", "star", "vip1"))
            medalWorn = "vip1"
        }
        addAccount("13800138001", "12345678", "阿茅").maotaiTune = true
        // one person's two accounts
        accounts.values.first { it.cellphone == "13800138000" }.linked.add(accounts.values.first { it.cellphone == "13800138001" }.uid)
        bootImg.putAll(mapOf("image" to url + "static/boot.png", "href" to "", "title" to "", "last_referer" to "",
            "privacysc_update_time" to "2026-01-01"))
        versions["android"] = mapOf("version_code" to 1, "version_name" to "1.0.0", "url" to "", "content" to "", "is_force" to 0)
        switches["touristlogin"] = true
        resourcePacks["h5xuanxiugame"] = 1L to zip("index.html" to "<html><body>玄修</body></html>")
        resourcePacks["dailygift"] = 1L to zip("gift.json" to "{\"gifts\":[]}")
        entranceEffects.add("car")
        switches["isOpenLive"] = true
        // the rooms' star-card invitations are on
        switches["smallEntrance"] = true
        switches["smallEntranceTwo"] = true
        // and so are the safety charms' results
        switches["smallSaftyTask"] = true
        for ((name, city) in listOf("小鹿" to "上海", "阿杰" to "成都", "糖糖" to "杭州")) {
            val anchor = newAccount(name)
            anchor.sign = "每晚八点，${name}的直播间见"
            anchor.birthday = "2000-03-21"
            rooms.add(Room(anchor, "room_${anchor.uid}", watchCount = 100 + anchor.uid % 900, city = city))
            moments.add(when (name) {
                "小鹿" -> Moment(moments.size + 1, anchor, "${name}的直播间见～", listOf(url + "static/moment1.png"), topic = TOPICS[0])
                "阿杰" -> Moment(moments.size + 1, anchor, "${name}的直播间见～", video = url + "static/moment2.mp4", topic = TOPICS[0])
                else -> Moment(moments.size + 1, anchor, "${name}的直播间见～")
            })
        }
        notices.add("欢迎来到直播间，文明发言，快乐交友")
        accounts.values.first { it.cellphone == "13800138000" }.fanOf[rooms[0].anchor.uid] = 120
        banners.add(mapOf("image" to url + "static/banner1.png", "title" to "新人福利", "url" to ""))
        seedMoments()
        // the friends board (交友) hides one suggested user under each of its nine eggs
        for (name in listOf("小雨", "阿豪", "晴天", "可可", "大熊")) newAccount(name)
        // 阿茅 leads the guild 星光公会, 阿杰 helps run it, and 小雨 asked to join
        guilds.add(Guild(1, "星光公会", "guild_1", statement = "唱歌跳舞，快乐直播").apply {
            members[accounts.values.first { it.nickname == "阿茅" }.uid] = 3
            members[accounts.values.first { it.nickname == "阿杰" }.uid] = 2
            applications.add(accounts.values.first { it.nickname == "小雨" } to clock())
        })
        // 糖糖 leads 月光公会, a guild for making friends
        guilds.add(Guild(2, "月光公会", "guild_2", type = 2, statement = "以歌会友").apply {
            members[accounts.values.first { it.nickname == "糖糖" }.uid] = 3
        })
        guilds.forEach { publishGroup(it) }
        val day = 24 * 3600 * 1000L
        officialNotices.add(OfficialNotice(1, "欢迎来到直播间", "文明发言，快乐交友。", clock() - 3 * day))
        officialNotices.add(OfficialNotice(2, "平台公约更新", "点击查看新的平台公约。", clock() - 2 * day, href = url + "static/rules.html"))
        officialNotices.add(OfficialNotice(3, "你的动态有新互动", "点击查看谁赞了你。", clock() - day, newJump = "/Moment/MomentMsgActivity"))
    }

    /** the socket gifts go through */
    val socket = GiftSocket(this)

    fun start(): AppServer = apply { http.start(); socket.open() }

    fun stop() {
        socket.stop(1000)
        http.stop(0)
        (http.executor as java.util.concurrent.ExecutorService).shutdownNow()
    }

    @Synchronized
    fun addAccount(cellphone: String, password: String, nickname: String): Account =
        newAccount(nickname).also {
            it.cellphone = cellphone
            it.password = password
        }

    @Synchronized
    fun accountOf(uid: Int): Account = accounts.getValue(uid)

    /** the last code sent to this phone: what its owner reads off the SMS */
    @Synchronized
    fun lastSms(cellphone: String): String? = inbox[cellphone]

    /** the last code sent to any phone */
    @Synchronized
    fun lastSms(): String? = lastCode

    /** what the carrier's one-key login hands the app for this phone number */
    @Synchronized
    fun issueCarrierToken(cellphone: String): String = token().also { carrierTokens[it] = cellphone }

    internal fun route(path: String, handler: (Map<String, String>) -> Any) {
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
            checkSms(p.need("cid"), phone, p.need("code"))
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
            // WeChat hands the app a code, which WeChat's server turns into the account behind it
            val wx = if (p.need("platform") == "weixin") weChat(p.need("openid")) else null
            val key = p.need("platform") + ":" + (wx?.openid ?: p.need("openid"))
            val existing = bindings[key]?.let { accounts[it] }
            val account = existing ?: newAccount(wx?.nickname ?: p["nickname"].orEmpty().ifEmpty { "用户$nextUid" }).also {
                it.avatar = (wx?.headimgurl ?: p["headimgurl"]).orEmpty().ifEmpty { it.avatar }
                it.sex = wx?.sex ?: p["sex"].orEmpty()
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
            // a charge's confirmation (type 10) is a 4-digit code, the others 6 digits
            val code = if (p["type"] == "10") (1000 + random.nextInt(9000)).toString() else (100000 + random.nextInt(900000)).toString()
            // the sms id is the code, as the reset-password page compares them
            val smsid = code
            smsSent[smsid] = Sms(phone, code, clock() + SMS_VALID_MILLIS)
            inbox[phone] = code
            lastCode = code
            mapOf("smsid" to smsid)
        }
        route("/v5/user/modifyPwd") { p ->
            val account = account(p)
            if (account.password != p.need("oldpassword")) throw ApiError(500, "原密码错误")
            if (p.need("newpassword").length < 8) throw ApiError(500, "密码必须大于8位")
            account.password = p.need("newpassword")
            mapOf<String, String>()
        }
        // a code sent to the phone the account has bound, before a new one is bound
        route("/v5/user/changePhoneCheck") { p ->
            val account = account(p)
            if (p.need("cellphone") != account.cellphone) throw ApiError(500, "请先获取验证码")
            checkSms(p.need("smsid"), p.need("cellphone"), p.need("code"))
            smsSent.remove(p.need("smsid"))
            mapOf<String, String>()
        }
        // a tourist binds a phone, and keeps the account
        route("/v5/user/bindMobilePhone") { p ->
            val account = account(p)
            val phone = p.need("cellphone")
            checkSms(p.need("smsid"), phone, p.need("code"))
            if (accounts.values.any { it.cellphone == phone && it != account }) throw ApiError(500, "该手机号已绑定其他账号")
            smsSent.remove(p.need("smsid"))
            account.cellphone = phone
            account.tourist = false
            mapOf<String, String>()
        }
        route("/v5/user/lostPasswd") { p ->
            val phone = p.need("cellphone")
            checkSms(p.need("cid"), phone, p.need("code"))
            val account = accounts.values.firstOrNull { it.cellphone == phone } ?: throw ApiError(404, "该手机号未注册")
            smsSent.remove(p.need("cid"))
            account.password = p.need("password")
            mapOf<String, String>()
        }
        route("/v5/user/getUserInfo") { p ->
            val account = account(p)
            mapOf(
                "uid" to account.uid.toString(), "nickname" to account.nickname, "avatar" to account.avatar,
                "cellphone" to account.cellphone.orEmpty(), "level" to account.level, "coin" to account.coin,
                "is_tourist" to if (account.tourist) 1 else 0, "isManager" to account.manager, "vip" to mapOf("level" to 0),
                "init_time" to account.createdAt / 1000,
                "isMember" to account.member, "address" to account.address, "freeAddressNumber" to account.freeAddress,
                "uidBindWeiXin" to bindings.any { (key, uid) -> uid == account.uid && key.startsWith("weixin:") }
            )
        }
        route("/v5/user/uidBindWeiXin") { p ->
            val account = account(p)
            val key = "weixin:" + weChat(p.need("token")).openid
            val bound = bindings[key]
            if (bound != null && bound != account.uid) throw ApiError(500, "该微信已绑定其他账号")
            bindings[key] = account.uid
            account.tourist = false
            mapOf<String, String>()
        }
    }

    /** what the main screen asks for after a login */
    private fun main() {
        route("/v5/config/getActiveModel") { p -> account(p, "type"); mapOf<String, String>() }
        route("/v5/config/getUnlockGoldAnchor") { p -> mapOf("list" to account(p).goldUnlocked) }
        route("/v5/config/getUnlockGoldTimes") { p -> mapOf("times" to account(p).goldUnlocks) }
        route("/v5/config/unlockGoldAnchor") { p ->
            val a = account(p)
            val slot = p.need("anchor_id").toInt()
            if (slot !in 1..2 || slot in a.goldUnlocked) throw ApiError(500, "该位置无需解锁")
            if (a.goldUnlocks <= 0) throw ApiError(500, "免费解锁次数已用完")
            a.goldUnlocks--
            a.goldUnlocked.add(slot)
            mapOf<String, String>()
        }
        route("/v5/config/getAndroidSelfUid") { p -> mapOf("is_self" to account(p).own) }
        route("/v5/config/getResources") {
            // no licence for the beauty engine is served
            mapOf("jinchangtexiao" to mapOf("version" to "1",
                "data" to entranceEffects.map { mapOf("name" to it, "url" to url + "static/effect_$it.png") }), "sensearlic" to mapOf("version" to ""))
        }
        route("/v5/config/isMaotai") { p ->
            val account = account(p)
            if (account.maotaiOrders.any(WeChatApp::isPaid)) account.maotaiBought = true
            mapOf("isMaotaiTune" to account.maotaiTune, "isBuy" to if (account.maotaiBought) 1 else 0)
        }
        route("/v5/config/getMaoTaiInformation") {
            mapOf("title" to "茅台礼包", "descTitle" to "限时特惠", "desc" to "购买礼包即得<b>贵族体验卡</b>与抽奖券",
                "vipImageUrl" to url + "static/maotai_vip.png", "ticketImageUrl" to url + "static/maotai_ticket.png")
        }
        route("/v5/config/weixPay") { p ->
            val account = account(p)
            if (p.need("buy_type") != "mao_tai_gift") throw ApiError(500, "没有该商品")
            if (account.maotaiBought) throw ApiError(500, "您已购买过该礼包")
            // the order WeChat Pay is asked to pay
            val order = mapOf("appid" to WX_APP_ID, "partnerid" to "1600000001", "prepayid" to "wx" + token(),
                "noncestr" to token(), "timestamp" to (clock() / 1000).toString(), "package" to "Sign=WXPay")
            account.maotaiOrders.add(order.getValue("prepayid"))
            order + ("sign" to token())
        }
        route("/v5/config/isRecharge") { p -> mapOf("isRecharge" to account(p).recharged) }
        route("/v5/config/needRefreshLists") { listOf<String>() }
        route("/v5/config/newRemoteres") { p ->
            val keys = p.need("resKey").split(",")
            listOf(mapOf("module" to "h5game", "resource" to resourcePacks.filterKeys { it in keys }.map { (key, pack) ->
                mapOf("resKey" to key, "url" to "/static/res/$key.zip", "last_time" to pack.first) }))
        }
        route("/v5/game/gameLevel") { p -> account(p); mapOf("turnplate" to turnplateLevel) }
        route("/v5/game/getTurnplateRecordLog") { listOf<Any>() }
        route("/v5/room/getLimitGameLv") { p -> account(p); mapOf("msg_level" to linkMicLevel) }
        route("/v5/room/grabPattern") { p -> account(p); mapOf("type" to giftType) }
        route("/v5/config/commonUserConfig") { p -> account(p); mapOf("isShowDailyDraw" to true) }
        route("/v5/config/luxurySignIn") { p ->
            val signed = account(p).lastSignDay == day()
            val left = (luxurySignEnds - clock()) / 1000
            mapOf("popup_type" to if (signed) 3 else 2, "is_hh_show" to if (left > 0) 1 else 0, "surplus_time" to maxOf(left, 0),
                "sign_icon" to "", "sign_timeIcon" to "")
        }
        route("/v5/user/liveListStatistics") { p ->
            account(p)
            val key = p.need("type") + ":" + p.need("posi")
            statistics[key] = (statistics[key] ?: 0) + 1
            mapOf<String, String>()
        }
        route("/v5/user/getMyWallet") { p ->
            val a = account(p)
            mapOf("coin_remain" to a.coin, "shell_remain" to a.received, "zhuli_remain" to a.points, "diamond_remain" to 0,
                "tongyong_remain" to 0, "isShowShop" to 1, "user_type" to "0")
        }
        // type carries the youth mode's 4-digit password, as a number
        route("/v5/user/startAdolescent") { p ->
            val a = account(p)
            if (a.youthPassword != null) throw ApiError(500, "青少年模式已开启")
            a.youthPassword = p.need("type").toInt()
            mapOf<String, String>()
        }
        route("/v5/user/closeAdolescent") { p ->
            val a = account(p)
            if (a.youthPassword != p.need("type").toInt()) throw ApiError(500, "密码错误，请重新输入")
            a.youthPassword = null
            mapOf<String, String>()
        }
        route("/v5/user/signinLog") { p ->
            val account = account(p)
            mapOf("status" to mapOf("todaySignIn" to (account.lastSignDay == day()), "days" to account.signDays))
        }
        route("/v5/user/signin") { p ->
            val account = account(p)
            if (account.lastSignDay == day()) throw ApiError(500, "今天已经签到过了")
            account.signDays = if (account.lastSignDay == day(-1)) account.signDays + 1 else 1
            account.lastSignDay = day()
            mapOf<String, String>()
        }
    }

    private fun rooms() {
        route("/v5/live/getGroupManage") { p ->
            val room = roomOf(p.need("uid"))
            if (p.need("command") != "blacklist" || p.need("type") != "search") throw ApiError(400, "不支持的操作")
            // the size field carries the uid asked about, as the app sends it
            Listed(listOf<Any>(), countNum = if (p.need("size").toInt() in room.blacklist) 1 else 0)
        }
        route("/v5/live/getEntenModel") { p ->
            val room = roomOf(p.need("auid"))
            val user = account(p, "type")
            if (user.uid in room.blacklist) throw ApiError(500, "您已被禁止进入该直播间")
            if (room.password != null && p.need("secret") != room.password && !user.manager) throw ApiError(500, "房间密码错误")
            if (room.members.add(user.uid)) room.watchCount++
            mapOf("steamurl" to "rtmp://127.0.0.1/live/${room.avRoomId}")
        }
        // the avatars of three anchors live now, for the hot page's nearby card
        route("/v5/room/randThreeAnchor") { p -> account(p); rooms.filter { it.live }.shuffled(random).take(3).map { it.anchor.avatar } }
        // three live rooms for a new user to start with
        route("/v5/live/getNewUserAnchorPush") { p -> p.need("page"); rooms.filter { it.live }.take(3).map(::roomJson) }
        route("/v5/live/addClickFunctionNum") { p -> count(p, "click:" + p.need("posi") + ":" + p.need("type")) }
        route("/v5/live/getTjAnchorList") { p ->
            val auid = p.need("auid")
            rooms.filter { it.live && it.anchor.uid.toString() != auid }.map(::roomJson)
        }
        route("/v5/room/getRoomInfo") { p ->
            val room = roomOf(p.need("auid"))
            mapOf("online_live" to if (room.live) "1" else "0", "watchCount" to room.watchCount.toString())
        }
        route("/v5/room/getRoomMember") { p ->
            val room = roomOf(p.need("auid"))
            val page = p.need("cpi").toInt().coerceAtLeast(1)
            val all = room.members.mapNotNull { accounts[it] }
            val shown = all.drop((page - 1) * MEMBER_PAGE).take(MEMBER_PAGE)
            Listed(shown.map { mapOf("uid" to it.uid.toString(), "nickname" to it.nickname, "avatar" to it.avatar, "level" to it.level) },
                countNum = all.size, npi = if (page * MEMBER_PAGE >= all.size) -1 else page + 1)
        }
        route("/v5/room/getmixlminfo") { p ->
            roomOf(p.need("liverID")).linked.mapNotNull { accounts[it] }
                .map { mapOf("uid" to it.uid.toString(), "nickname" to it.nickname, "avatar" to it.avatar) }
        }
        route("/v5/room/userlmlaunch") { p ->
            val room = roomOf(p.need("liverId"))
            val user = account(p, "userId")
            if (user.level < linkMicLevel) throw ApiError(500, "等级达到${linkMicLevel}级才能连麦")
            if (!room.linkRequests.add(user.uid)) throw ApiError(500, "已申请连麦，请等待主播确认")
            mapOf<String, String>()
        }
        route("/v5/room/linkMixCancel") { p ->
            val room = roomOf(p.need("liverId"))
            val uid = p.need("userId").toInt()
            room.linkRequests.remove(uid)
            room.linked.remove(uid)
            mapOf<String, String>()
        }
        route("/v5/room/wxShareTitle") { p ->
            val room = roomOf(p.need("auid"))
            mapOf("title" to "${room.anchor.nickname}正在直播", "desc" to "快来${room.anchor.nickname}的直播间一起玩")
        }
        route("/v5/user/followUser") { p ->
            val uid = account(p).uid
            val other = accounts[p.need("followuid").toInt()] ?: throw ApiError(404, "用户不存在")
            val mine = follows.getOrPut(uid) { LinkedHashSet() }
            when (p.need("type")) {
                "follow" -> mine.add(other.uid)
                "cancel" -> mine.remove(other.uid)
                else -> throw ApiError(400, "不支持的操作")
            }
            true
        }
        route("/v5/redenvelopes/sendRoomRedPack") { p ->
            val user = account(p)
            // a room's anchor, or a guild's chat group
            val room = rooms.firstOrNull { it.anchor.uid.toString() == p.need("auid") }
            if (room == null && guilds.none { it.groupId == p.need("auid") }) throw ApiError(404, "直播间不存在")
            val money = p.need("money").toLong()
            val num = p.need("num").toInt()
            if (num < 5) throw ApiError(500, "红包个数最少5个")
            if (money < 1000 || money > 10_000_000) throw ApiError(500, "红包金额需在1000到1千万之间")
            if (money / num < 100) throw ApiError(500, "单个红包金额不能少于100")
            if (money > user.coin) throw ApiError(500, "金币不足，请先充值！")
            user.coin -= money
            val type = p.need("type").toInt()
            val pack = RedPack(token(), user, money, num, type)
            room?.redPacks?.set(pack.id, pack)
            if (room != null) ImService.groupNotice(room.groupId, "normal_redpacket", gson.toJson(mapOf(
                "type" to type.toString(), "nickname" to user.nickname, "contents" to "${user.nickname}发了一个红包", "redpacket_id" to pack.id)))
            mapOf("id" to pack.id, "money" to money.toString(), "num" to num, "type" to type)
        }
        route("/v5/redenvelopes/openRoomRedPack") { p ->
            val user = account(p)
            val room = roomOf(p.need("auid"))
            val pack = room.redPacks[p.need("id")] ?: throw ApiError(404, "红包不存在")
            if (pack.type == 2 && room.anchor.uid !in follows[user.uid].orEmpty()) throw ApiError(500, "关注主播后才能领取")
            if (user.uid in pack.openedBy) throw ApiError(if (pack.numLeft > 0) 101 else 102, "你已经抢过这个红包了")
            if (pack.numLeft == 0) throw ApiError(102, "手慢了，红包已领完")
            // each share is random, at least 1, and the last one takes what is left
            val share: Long = if (pack.numLeft == 1) pack.moneyLeft else 1L + random.nextInt((2 * pack.moneyLeft / pack.numLeft).toInt().coerceAtLeast(1))
            pack.moneyLeft -= share
            pack.numLeft--
            pack.openedBy[user.uid] = share
            user.coin += share
            mapOf("coin" to share.toString())
        }
        route("/v5/room/setInviteStarCard") { p ->
            account(p)
            starCardAnswers[p.need("logId")] = p.need("type").toInt()
            mapOf<String, String>()
        }
        route("/v5/room/todayIngoreInvite") { p ->
            val a = account(p)
            if (p.need("ingore") == "1") starCardIgnorers.add(a.uid) else starCardIgnorers.remove(a.uid)
            mapOf<String, String>()
        }
        route("/v5/room/getSanguoTime") { Listed(listOf<Any>(), message = clock().toString()) }
    }

    /** the lucky race a room publishes: its kind, prize gift, coins and how many may join */
    val race = linkedMapOf("type_id" to "1", "coin_num" to "1000", "grab_id" to "1", "grab_name" to "玫瑰", "num_limit_id" to "1", "num_limit" to "10")

    /** the star-card invitations answered: log id to 1 (looked) or 2 (refused) */
    val starCardAnswers = HashMap<String, Int>()
    /** who takes no star-card invitations today */
    val starCardIgnorers = HashSet<Int>()

    /** the Maotai campaign: who joined with how many cheers gifts, and who won */
    val maotaiGrabs = ArrayList<Map<String, Any>>()
    val maotaiWinners = ArrayList<Map<String, Any>>()

    private fun tasks(a: Account): List<Map<String, Any>> = listOf(
        task(a, "useprop", "1", "使用1次背包道具", "prop", a.propsUsed, 10),
        task(a, "buygrab", "1", "送出1个礼物", "gift", a.giftsSent, 10),
        task(a, "cellphone", "0", "绑定手机号", "", if (a.cellphone != null) 1 else 0, 20),
        task(a, "recharge", "0", "完成首次充值", "recharge", if (a.recharged) 1 else 0, 50)
    )

    private fun task(a: Account, flag: String, type: String, desc: String, taskType: String, done: Int, points: Int): Map<String, Any> =
        mapOf("flag" to flag, "type" to type, "desc" to desc, "taskType" to taskType, "grabType" to "", "target" to 1,
            "complete" to done.coerceAtMost(1), "addexp" to points.toString(), "addcoin" to "0", "canGetAmount" to points,
            "status" to when { flag in a.tasksClaimed -> 2; done >= 1 -> 1; else -> 0 })

    private fun propJson(prop: Prop) = mapOf("pid" to prop.pid, "prid" to prop.prid, "name" to prop.name, "num" to prop.num,
        "icon" to url + "static/prop${prop.pid}.png", "rucksackGrab" to prop.grabId?.let { mapOf("grab_id" to it, "camp" to 0) })

    private fun award(): Map<String, Any> = AWARDS[random.nextInt(AWARDS.size)].let { mapOf("prop" to it, "icon" to url + "static/award.png", "num" to 1) }

    private fun gave(room: Room, a: Account, coins: Long) {
        a.giftsSent++
        room.gifts[a.uid] = (room.gifts[a.uid] ?: 0) + coins
        room.anchor.uid.let { if (it in a.fanOf) a.fanOf[it] = a.fanOf[it]!! + coins.toInt() }
    }

    private fun activities() {
        route("/v5/gift/otherGrabList") { p ->
            account(p)
            mapOf("tips" to "", "grabs" to OUT_GIFTS.mapIndexed { i, (name, price) ->
                mapOf("id" to (100 + i).toString(), "grab_name" to name, "grab_img" to url + "static/gift${100 + i}.png", "grab_price" to price.toString())
            })
        }
        route("/v5/room/mycoinremain") { p -> mapOf("coin_ramin" to account(p).coin.toString()) }
        route("/v5/gift/kmvideobuygrab") { p ->
            val a = account(p, CALLER)
            val receiver = accounts[p.need("receiveId").toIntOrNull()] ?: throw ApiError(404, "用户不存在")
            val index = p.need("giftId").toInt() - 100
            val price = OUT_GIFTS.getOrNull(index)?.second ?: throw ApiError(404, "礼物不存在")
            val cost = price * p.need("num").toInt()
            if (a.coin < cost) throw ApiError(500, "金币不足，请先充值！")
            a.coin -= cost
            receiver.received += cost
            p.need("from_type")
            p["authid"]?.toIntOrNull()?.let { id -> moments.firstOrNull { it.authid == id }?.let { it.gifts++ } }
            mapOf("remainCoins" to a.coin.toString())
        }
        route("/v5/room/getTaskCenter") { p ->
            val a = account(p)
            val all = tasks(a)
            mapOf("userInfo" to mapOf("level" to a.points / 100 + 1, "point" to a.points % 100, "nextLevelPoint" to 100, "is_buyCards" to 0,
                "will_up_level" to a.points / 100 + 2, "is_max" to 0), "hasUnGetAward" to if (all.any { it["status"] == 1 }) 1 else 0,
                "isBuyCard" to false, "dailyTask" to all.filter { it["type"] == "1" }, "onceTask" to all.filter { it["type"] == "0" })
        }
        route("/v5/room/finishTaskCenter") { p ->
            val a = account(p)
            val task = tasks(a).firstOrNull { it["flag"] == p.need("flag") } ?: throw ApiError(404, "任务不存在")
            if (task["status"] != 1) throw ApiError(500, if (task["status"] == 2) "奖励已领取" else "任务还没有完成")
            a.tasksClaimed.add(task["flag"] as String)
            a.points += task["canGetAmount"] as Int
            mapOf("totalGetAmount" to task["canGetAmount"])
        }
        route("/v5/live/luckView") { p -> roomOf(p.need("room_uid")); race }
        route("/v5/live/luckAnnounce") { p ->
            val room = roomOf(p.need("room_uid"))
            val a = account(p, "dell_uid")
            for (field in listOf("type_id", "coin_num", "grab_id", "num_limit_id")) if (p[field].isNullOrEmpty()) throw ApiError(400, "抢位赛设置不完整")
            val coins = p.need("coin_num").toLong()
            if (a.coin < coins) throw ApiError(500, "金币不足，请先充值！")
            a.coin -= coins
            room.raceStartsAt = clock() / 1000 + RACE_SECONDS
            ImService.groupMessage(room.groupId, a.uid.toString(), 5401, gson.toJson(raceStart(room)))
            mapOf<String, String>()
        }
        route("/v5/live/luckDexctxt") { p ->
            val room = roomOf(p.need("room_uid"))
            if (room.raceStartsAt == 0L) throw ApiError(404, "本房间没有抢位赛")
            raceStart(room)
        }
        route("/v5/gift/rucksack") { p -> Listed(account(p).backpack.filter { it.num > 0 }.map(::propJson)) }
        route("/v5/gift/chooseSafetyGrab") { p ->
            val name = CHARMS[p.need("prid")] ?: throw ApiError(404, "平安符不存在")
            mapOf("words" to "选择使用${name}的礼物", "list" to SAFE_GIFTS.mapIndexed { i, gift ->
                mapOf("id" to (i + 1).toString(), "grab_name" to gift, "img" to url + "static/gift${i + 1}.png", "is_used" to 0) })
        }
        route("/v5/gift/useprop") { p ->
            val a = account(p, "roomUid")
            roomOf(p.need("auid"))
            val prop = a.backpack.firstOrNull { it.prid == p.need("packItem") && it.num > 0 } ?: throw ApiError(404, "道具不存在")
            val number = p["number"]?.toInt() ?: 1
            val result = HashMap<String, Any>()
            when {
                prop.pid == "130" -> {
                    val keys = a.backpack.firstOrNull { it.pid == "131" }
                    if (keys == null || keys.num < number) throw ApiError(123, "魔法钥匙不足")
                    if (prop.num < number) throw ApiError(500, "魔盒不足")
                    keys.num -= number
                    prop.num -= number
                    result["magic_box_award_list"] = List(number) { award() }
                    result["magic_key_remain"] = keys.num
                    result["magic_box_remain"] = prop.num
                }
                prop.pid in CHARMS -> {
                    p.need("chooseId")
                    prop.num--
                    result["safty_expire_time"] = clock() / 1000 + 86_400
                }
                else -> {
                    prop.num -= number
                    result["magic_box_award_list"] = List(number) { award() }
                }
            }
            a.propsUsed++
            Listed(result, message = "使用成功")
        }
        route("/v5/gift/rucksackBuyGrab") { p ->
            val a = account(p, "bagUid")
            val room = roomOf(p.need("room_uid"))
            val num = p.need("clickNum").toInt()
            val prop = a.backpack.firstOrNull { it.grabId == p.need("gid") && it.num >= num } ?: throw ApiError(500, "背包礼物不足")
            prop.num -= num
            gave(room, a, GIFT_PRICE * num)
            mapOf("remainCoins" to a.coin.toString())
        }
        route("/v5/room/sendAndBuyGift") { p ->
            val a = account(p)
            val room = roomOf(p.need("room_uid"))
            val num = p.need("num").toInt()
            // the new-user guide's gifts are free while any are left
            val price = if (a.guideLeft > 0) 0 else GIFT_PRICE * num
            if (a.coin < price) throw ApiError(500, "金币不足，请先充值！")
            a.coin -= price
            a.guideLeft = (a.guideLeft - num).coerceAtLeast(0)
            gave(room, a, price)
            mapOf("remainCoins" to a.coin.toString(), "number_remain" to a.guideLeft)
        }
        route("/v5/config/xrtjAndFirstEnter") { p -> count(p, "xrtj:" + p.need("push") + ":" + p.need("action")) }
        route("/v5/config/buytnStatistic") { p -> count(p, "buytn:" + p.need("type")) }
        route("/v5/config/getWxUserGuideGift") { p ->
            val a = account(p)
            if (bindings.none { (key, uid) -> uid == a.uid && key.startsWith("weixin:") }) throw ApiError(500, "请先绑定微信")
            val step = p.need("group_fire").toInt()
            if (step != a.wxGiftSteps + 1 || step > WATCH_GIFTS.size) throw ApiError(500, "该奖励已领取")
            a.wxGiftSteps = step
            a.coin += WATCH_GIFTS[step - 1]
            mapOf("coin" to WATCH_GIFTS[step - 1].toString())
        }
        route("/v5/room/maotaiPageHeadInfo") { p ->
            val a = account(p)
            mapOf("myAward" to maotaiWinners.count { it["uid"] == a.uid.toString() }, "num" to maotaiGrabs.sumOf { it["grab_num"] as Int },
                "open_num" to MAOTAI_TARGET.toString(), "periodical" to maotaiWinners.size + 1, "lastLuckyUser" to maotaiWinners.lastOrNull(),
                "totalJoin" to maotaiGrabs.map { it["uid"] }.distinct().size)
        }
        route("/v5/room/getGrabFlow") { p -> page(maotaiGrabs.reversed(), p) }
        route("/v5/room/getLuckyUserList") { p -> page(maotaiWinners.reversed(), p) }
        route("/v5/user/getTSData") { mapOf("point" to if (maotaiWinners.isEmpty()) 0 else 1) }
        route("/v5/room/giveGiftList") { p ->
            val room = roomOf(p.need("uid"))
            p.need("type")
            Listed(room.gifts.entries.sortedByDescending { it.value }.map { (uid, coins) ->
                mapOf("uid" to uid.toString(), "nickname" to accounts[uid]!!.nickname, "avatar" to accounts[uid]!!.avatar, "coin" to coins.toString())
            }, total = room.gifts.values.sum().toString())
        }
        route("/v5/fan/realLoveInfo") { p ->
            val a = account(p)
            val room = roomOf(p.need("auid"))
            val fans = accounts.values.filter { room.anchor.uid in it.fanOf }
            val total = fans.sumOf { it.fanOf[room.anchor.uid]!! }
            val rank = rooms.sortedByDescending { r -> accounts.values.sumOf { it.fanOf[r.anchor.uid] ?: 0 } }.indexOf(room) + 1
            val mine = a.fanOf[room.anchor.uid]
            mapOf("anchorList" to mapOf("avatar" to room.anchor.avatar, "nickname" to room.anchor.nickname,
                "fans_title" to if (fans.isEmpty()) "" else "潜力粉团", "fansRankNum" to if (fans.isEmpty()) "0" else rank.toString(),
                "level" to total / FAN_LEVEL + 1, "progress" to total % FAN_LEVEL * 100 / FAN_LEVEL, "total_intimacy" to total,
                "next_intimacy" to (total / FAN_LEVEL + 1) * FAN_LEVEL),
                "fansList" to if (mine == null) mapOf("isFans" to 0) else mapOf("isFans" to 1, "isExpire" to 0, "fans_level" to mine / FAN_LEVEL + 1,
                    "intimacy" to mine % FAN_LEVEL, "next_intimacy" to FAN_LEVEL, "diff_intimacy" to FAN_LEVEL - mine % FAN_LEVEL))
        }
        route("/v5/user/getFansRankList") { p ->
            val room = roomOf(p.need("uid"))
            p.need("type")
            // what each gave in the room (this stand-in keeps no weeks: both lists are the same)
            Listed(room.gifts.entries.sortedByDescending { it.value }.map { (uid, coins) ->
                mapOf("uid" to uid.toString(), "nickname" to accounts[uid]!!.nickname, "avatar" to accounts[uid]!!.avatar, "score" to coins.toString())
            }, npi = -1)
        }
        route("/v5/fan/quitFanGroup") { p ->
            val a = account(p)
            if (a.fanOf.remove(roomOf(p.need("auid")).anchor.uid) == null) throw ApiError(500, "你还不是粉丝团成员")
            mapOf<String, String>()
        }
        route("/v5/fan/groupMembers") { p ->
            val anchor = roomOf(p.need("auid")).anchor.uid
            val fans = accounts.values.filter { anchor in it.fanOf }.sortedByDescending { it.fanOf[anchor] }
            Listed(fans.map { mapOf("uid" to it.uid.toString(), "nickname" to it.nickname, "avatar" to it.avatar,
                "fans_level" to it.fanOf[anchor]!! / FAN_LEVEL + 1, "intimacy" to it.fanOf[anchor]) }, countNum = fans.size, npi = -1)
        }
        route("/v5/fan/groupGoals") { p ->
            val anchor = roomOf(p.need("auid")).anchor.uid
            val fans = accounts.values.filter { anchor in it.fanOf }
            Listed(listOf(mapOf("title" to "粉丝团成员达到10人", "finish" to fans.size, "target" to 10),
                mapOf("title" to "团亲密度达到1000", "finish" to fans.sumOf { it.fanOf[anchor]!! }, "target" to 1000)))
        }
    }

    private fun raceStart(room: Room) = mapOf("expire_time" to room.raceStartsAt, "content" to mapOf(
        "explain" to "送出${race["grab_name"]}即可参加抢位赛，前${race["num_limit"]}名瓜分${race["coin_num"]}金币",
        "explainParams" to listOf(race["grab_name"], race["num_limit"], race["coin_num"]),
        "condition" to "参加条件：送出${race["grab_name"]}", "conditionParams" to listOf(race["grab_name"])))

    private fun page(list: List<Map<String, Any>>, p: Map<String, String>): Listed {
        val page = p.need("page").toInt().coerceAtLeast(1)
        val bar = p.need("bar").toInt()
        return Listed(list.drop((page - 1) * bar).take(bar), countNum = list.size, npi = if (page * bar >= list.size) -1 else page + 1)
    }

    /** a zip of the named texts */
    fun zip(vararg files: Pair<String, String>): ByteArray = java.io.ByteArrayOutputStream().also { bytes ->
        java.util.zip.ZipOutputStream(bytes).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(java.util.zip.ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry() }
        }
    }.toByteArray()

    private fun count(p: Map<String, String>, key: String): Map<String, String> {
        account(p)
        statistics[key] = (statistics[key] ?: 0) + 1
        return mapOf()
    }

    /** the anchor [anchorUid] ends the live: the room's group is told, as the live service does */
    @Synchronized
    fun endLive(anchorUid: Int) {
        val room = rooms.first { it.anchor.uid == anchorUid }
        room.live = false
        ImService.groupMessage(room.groupId, anchorUid.toString(), 263,
            gson.toJson(mapOf("userAction" to 263, "userId" to anchorUid.toString(), "nickName" to room.anchor.nickname, "msg" to "")))
    }

    private fun roomOf(anchorUid: String): Room = rooms.firstOrNull { it.anchor.uid.toString() == anchorUid } ?: throw ApiError(404, "直播间不存在")

    internal fun roomJson(room: Room): Map<String, Any> = mapOf(
        "avRoomId" to room.avRoomId, "cover" to room.anchor.avatar, "online_live" to if (room.live) "1" else "0",
        "is_push" to if (room.live) 1 else 0, "watchCount" to room.watchCount.toString(), "isSecret" to (room.password != null),
        "createTime" to "2026-01-01 00:00:00", "lbs" to mapOf("address" to room.city),
        "host" to mapOf("uid" to room.anchor.uid.toString(), "username" to room.anchor.nickname, "avatar" to room.anchor.avatar)
    )

    private fun lists() {
        route("/v5/live/liveList") { p ->
            p.need("posi")
            rooms.filter { it.live }.take(p["size"]?.toIntOrNull() ?: 28).map(::roomJson)
        }
        route("/v5/live/liveGuanzhuList") { p ->
            val followed = follows[p.need("uid").toInt()].orEmpty()
            rooms.filter { it.anchor.uid in followed }.map(::roomJson)
        }
        route("/v5/live/getHotLiveBanner") { p -> p.need("uid"); banners }
        route("/v5/live/homeText") { notices.mapIndexed { i, text -> mapOf("id" to (i + 1).toString(), "title" to text, "onclick" to 0) } }
        route("/smallPackage/livelistWithoutGZ") { p ->
            val uid = p.need("uid").toInt()
            val followed = follows[uid].orEmpty()
            accounts.values.filter { it.uid != uid && it.uid !in followed && !it.tourist }.map {
                mapOf("id" to it.uid.toString(), "nickname" to it.nickname, "avatar" to it.avatar, "sex" to it.sex, "age" to "")
            }
        }
    }

    /** the day [offset] days from the server's today, yyyy-MM-dd */
    internal fun day(offset: Int = 0): String =
        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date(clock() + offset * 86_400_000L))

    /** the account whose uid the request gives under [field] */
    /** the wins of the lucky wheels, newest first: who, what and when (epoch seconds) */
    private val wheelRecords = ArrayList<Triple<Int, String, Long>>()

    /** how the wheels stop and fortifying goes; a test may seed it */
    var gameRandom = java.util.Random()

    /** a wheel's prize as a backpack prop (pid "3" and its order) */
    private fun prizeProp(order: Int) = "3$order"

    private fun prizeJson(order: Int, msg: String) = mapOf("order" to order, "img" to url + "static/prize$order.png", "msg" to msg)

    private fun wheelOrder(): Int {
        var roll = gameRandom.nextInt(WHEEL_WEIGHTS.sum())
        WHEEL_WEIGHTS.forEachIndexed { i, weight -> if (roll < weight) return i + 1 else roll -= weight }
        return WHEEL_WEIGHTS.size
    }

    private fun addProp(a: Account, pid: String, name: String, num: Int) {
        a.backpack.firstOrNull { it.pid == pid }?.let { it.num += num } ?: a.backpack.add(Prop(pid, (a.backpack.size + 1).toString(), name, num))
    }

    private fun games() {
        route("/v5/room/getGameConfig") { p ->
            account(p)
            mapOf("data" to listOf(Triple("幸运转盘", "luckypan", 2), Triple("强化炉", "furnace", 2), Triple("三国", url + "web/sanguo", 1)).map { (title, href, openType) ->
                mapOf("id" to "3", "title" to title, "href" to href, "open_type" to openType, "onclick" to 1, "is_half_screen" to 1, "img" to url + "static/game_$title.png")
            })
        }
        route("/v5/game/buyTurnplate") { p ->
            val a = account(p, CALLER)
            val wheel = p.need("gold").toInt()
            val count = p.need("count").toInt()
            if (wheel !in 1..3 || count < 1 || p.need("price").toInt() != WHEEL_PRICES[wheel - 1]) throw ApiError(400, "参数有误")
            if (p.need("type") == "1") {
                if (wheel != 3 || a.freeDraws < count) throw ApiError(500, "免费次数不足")
                a.freeDraws -= count
            } else {
                val cost = WHEEL_PRICES[wheel - 1].toLong() * count
                if (a.coin < cost) throw ApiError(500, "金币不足，请先充值！")
                a.coin -= cost
            }
            a.spins[wheel] += count
            val orders = List(count) { wheelOrder() }
            val won = orders.filter { it != NO_PRIZE }.groupingBy { it }.eachCount().toSortedMap()
            for ((order, n) in won) {
                val name = WHEEL_PRIZES[order - 1]
                addProp(a, prizeProp(order), name, n)
                val content = "${a.nickname} 在${WHEEL_NAMES[wheel - 1]}中获得 $name×$n"
                wheelRecords.add(0, Triple(a.uid, content, clock() / 1000))
                ImService.groupNotice(BIG_GROUP, "normal_turnplateBingo", org.json.JSONObject().put("turnplateBingo", content).toString())
            }
            mapOf("list" to orders.map { prizeJson(it, if (it == NO_PRIZE) "很遗憾，本次未获得奖励" else "恭喜获得 ${WHEEL_PRIZES[it - 1]}") },
                "total" to if (won.isEmpty()) listOf(prizeJson(NO_PRIZE, "未中奖")) else won.map { (order, n) -> prizeJson(order, "${WHEEL_PRIZES[order - 1]}×$n") },
                "info" to mapOf("is_additional" to false, "image" to url + "static/wheel$wheel.png", "dailyShell" to "", "chargeAssign" to "", "day" to ""))
        }
        route("/v5/game/getTurnplateTechfit") { p ->
            val a = account(p)
            mapOf("silver" to a.spins[2] % 100 / 100.0, "gold" to a.spins[3] % 100 / 100.0)
        }
        route("/v5/game/getMopoints") { p ->
            val a = account(p)
            mapOf("num" to if (p.need("type") == "3") a.freeDraws else a.coupons)
        }
        route("/v5/game/getTurnplateRecordLog") { p ->
            // with a uid: that user's wins, by page; without: the latest wins of all
            val uid = p["uid"]?.toInt()
            val page = p.need("num").toInt()
            val all = wheelRecords.filter { uid == null || it.first == uid }.map { mapOf("content" to it.second, "init_time" to it.third.toString()) }
            Listed(all.drop((page - 1) * RECORD_PAGE).take(RECORD_PAGE), countNum = all.size, npi = if (page * RECORD_PAGE >= all.size) -1 else page + 1)
        }
        route("/v5/game/getIntensifyPot") { p ->
            Listed(account(p).backpack.filter { it.num > 0 && it.pid in FORTIFIABLE }.map {
                val order = it.pid.drop(1).toInt()
                mapOf("id" to it.prid, "num" to it.num.toString(), "img" to url + "static/prize$order.png", "grab_name" to it.name,
                    "intensify_price" to FORTIFY_PRICES[order - 2])
            })
        }
        route("/v5/game/setIntensifyPot") { p ->
            val a = account(p, CALLER)
            p.need("auid")
            val prop = a.backpack.firstOrNull { it.prid == p.need("packId") && it.num > 0 && it.pid in FORTIFIABLE } ?: throw ApiError(404, "道具不存在")
            val order = prop.pid.drop(1).toInt()
            if (p.need("type") == "1") {
                if (a.coupons < 1) throw ApiError(500, "当前没有强化券")
                a.coupons--
            } else {
                val price = FORTIFY_PRICES[order - 2].toLong()
                if (a.coin < price) throw ApiError(500, "金币不足，请先充值！")
                a.coin -= price
            }
            // success turns the prop into the next better prize; failure leaves it as it was
            if (gameRandom.nextBoolean()) {
                prop.num--
                addProp(a, prizeProp(order - 1), WHEEL_PRIZES[order - 2], 1)
                mapOf("is_success" to true, "grab_name" to WHEEL_PRIZES[order - 2], "grab_img" to url + "static/prize${order - 1}.png")
            } else mapOf("is_success" to false, "grab_name" to prop.name, "grab_img" to url + "static/prize$order.png")
        }
    }

    internal fun account(p: Map<String, String>, field: String = "uid"): Account =
        accounts[p.need(field).toInt()] ?: throw ApiError(404, "用户不存在")

    private fun accountByPhone(phone: String): Map<String, Any> {
        val existing = accounts.values.firstOrNull { it.cellphone == phone }
        val account = existing ?: newAccount("用户" + phone.takeLast(4)).also { it.cellphone = phone }
        return loginModel(account, existing == null)
    }

    private fun newAccount(nickname: String, tourist: Boolean = false): Account =
        Account(nextUid, nickname = nickname, avatar = url + "static/avatar${nextUid}.png", tourist = tourist).also {
            it.createdAt = clock()
            nextUid++
            accounts[it.uid] = it
        }

    internal fun loginModel(account: Account, isNew: Boolean): Map<String, Any> {
        account.token = token()
        return mapOf(
            "uid" to account.uid, "token" to account.token, "sig" to token(), "nickname" to account.nickname,
            "avatar" to account.avatar, "level" to mapOf("lev" to account.level), "isNewX" to isNew, "shareAnchorUid" to 0,
            "isOpenAdolescent" to (account.youthPassword != null)
        )
    }

    /** WeChat's server: the account behind a sign-in code the WeChat app issued */
    private fun weChat(code: String): WeChatApp.Account =
        WeChatApp.redeem(code) ?: throw ApiError(500, "微信授权已失效，请重新授权")

    /** the code [code] was sent to [phone] under [smsid] and has not expired */
    internal fun checkSms(smsid: String, phone: String, code: String) {
        val sms = smsSent[smsid]
        if (sms == null || sms.cellphone != phone) throw ApiError(500, "请先获取验证码")
        if (clock() > sms.expiresAt) throw ApiError(500, "验证码已过期，请重新获取")
        if (sms.code != code) throw ApiError(500, "验证码错误")
    }

    private fun token(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    internal fun Map<String, String>.need(name: String): String =
        this[name] ?: throw ApiError(400, "缺少参数 $name")

    private fun handle(exchange: HttpExchange) {
        val params = HashMap<String, String>()
        // the session the app sends with each request: who calls, for the calls that name no user
        exchange.requestHeaders.getFirst("uid")?.let { uid ->
            if (accounts[uid.toIntOrNull()]?.token == exchange.requestHeaders.getFirst("token")) params[CALLER] = uid
        }
        exchange.requestURI.rawQuery?.let { parse(it, params) }
        parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8), params)
        val pack = resourcePacks[exchange.requestURI.path.removePrefix("/static/res/").removeSuffix(".zip")]
        if (pack != null) {
            exchange.sendResponseHeaders(200, pack.second.size.toLong())
            exchange.responseBody.use { it.write(pack.second) }
            return
        }
        if (exchange.requestURI.path.startsWith("/static/") && exchange.requestURI.path.endsWith(".png")) {
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.responseHeaders.add("Connection", "close")
            exchange.sendResponseHeaders(200, BOOT_PNG.size.toLong())
            exchange.responseBody.use { it.write(BOOT_PNG) }
            return
        }
        val handler = routes[exchange.requestURI.path]
        val body = if (handler == null) {
            System.err.println("stand-in server: nothing answers ${exchange.requestURI.path}")
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        } else try {
            when (val data = synchronized(this) { handler(params) }) {
                is Listed -> mapOf("code" to 200, "msg" to data.message, "data" to data.data, "countNum" to data.countNum, "npi" to data.npi, "total" to data.total)
                else -> mapOf("code" to 200, "msg" to "success", "data" to data)
            }
        } catch (e: ApiError) {
            mapOf("code" to e.code, "msg" to e.message)
        } catch (e: RuntimeException) {
            // a fault of this stand-in: the request is answered, and the fault shows in the log
            e.printStackTrace()
            mapOf("code" to 500, "msg" to e.toString())
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        // no connection is kept: a later server (a test's) may get this one's port, and a kept
        // connection to a stopped one would take the later one's requests and never answer
        exchange.responseHeaders.add("Connection", "close")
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
        private const val MEMBER_PAGE = 10
        /** the request's field for the caller that its session names (see handle) */
        internal const val CALLER = "session uid"
        const val GUIDE_GIFTS = 5
        private const val GIFT_PRICE = 10L
        private const val RACE_SECONDS = 60
        private const val FAN_LEVEL = 100
        private const val MAOTAI_TARGET = 200
        /** the coins of the three watch-gift steps */
        private val WATCH_GIFTS = listOf(10L, 20L, 50L)
        /** the topics moments are posted under */
        internal val TOPICS = listOf("#直播日常", "#周末去哪儿")
        private val CHARMS = mapOf("96" to "平安符（天禧）", "97" to "平安符（天禄）", "98" to "平安符（天福）", "99" to "平安符（天宝）")
        private val SAFE_GIFTS = listOf("玫瑰", "跑车", "城堡")
        private val AWARDS = listOf("小熊", "跑车", "城堡", "游艇")
        /** the gifts sent outside a room, with their prices */
        /** the lucky wheels: their names, a round's coins, the prizes of sectors 1 to 6 and how often each sector comes */
        private val WHEEL_NAMES = listOf("幸运转盘", "白银转盘", "黄金转盘")
        private val WHEEL_PRICES = listOf(1000, 1000, 100000)
        private val WHEEL_PRIZES = listOf("火箭", "游艇", "跑车", "城堡", "小熊", "玫瑰")
        private val WHEEL_WEIGHTS = listOf(1, 2, 4, 8, 15, 25, 45)
        private const val NO_PRIZE = 7
        private const val RECORD_PAGE = 10
        /** the prizes the furnace takes (all but the best), and what fortifying each costs */
        private val FORTIFIABLE = (2..6).map { "3$it" }
        private val FORTIFY_PRICES = listOf(5000, 3000, 2000, 1000, 500)
        /** the IM group every user is in */
        private const val BIG_GROUP = "app_broadcast"
        private val OUT_GIFTS = listOf("棒棒糖" to 10L, "玫瑰" to 20L, "小熊" to 99L, "跑车" to 520L, "城堡" to 1314L)

        /** the app id the app is registered under with WeChat */
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        /** the boot image, and every other picture under /static/: a plain 2x2 PNG, one colour */
        private val BOOT_PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGN4KZcMRAwQCgApvgWpRIQERAAAAABJRU5ErkJggg=="
        )
    }
}
