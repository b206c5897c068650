/*
 * The stand-in server's user centre (see AppServer): a user's home page, the wealth box, medals,
 * the city, and the settings' version, linked accounts and share text.
 */
package standin

import standin.AppServer.ApiError
import standin.AppServer.Companion.CALLER

internal fun AppServer.users() {
    // uid: whose page; page: the viewer, as the app sends them
    route("/v5/user/userHomePage") { p ->
        val user = account(p)
        val viewer = p.need("page").toInt()
        val room = rooms.firstOrNull { it.anchor == user }
        val own = moments.filter { it.author == user }
        val photos = own.flatMap { m -> m.pictures.map { media(m, it, it) } }
        val videos = own.filter { it.video.isNotEmpty() }.map { media(it, it.video, user.avatar) }
        mapOf(
            "uid" to user.uid, "nickname" to user.nickname, "avatar" to user.avatar, "sign" to user.sign,
            "sex" to if (user.sex == "1") "男" else "女", "age" to user.birthday,
            "online_status" to if (room?.live == true) "直播中" else null,
            "organizeInfo" to mapOf("name" to guildOf(user.uid)?.name),
            "today_activity" to (room?.members?.size ?: 0).toString(), "all_activity" to (room?.watchCount ?: 0).toString(),
            "is_follow" to if (user.uid in follows[viewer].orEmpty()) 1 else 0,
            "live" to room?.takeIf { it.live }?.let(::roomJson),
            "photo" to photos, "photo_num" to photos.size, "video" to videos, "video_num" to videos.size,
            "moment" to mapOf("count" to own.size, "list" to own.map { momentJson(it, viewer) })
        )
    }
    // the anchors offered before a search; page carries the viewer's uid, as the search page sends it
    for (path in listOf("/v5/search/searchRecommendedAnchor", "/v5/search/searchRwRecommendedAnchor"))
        route(path) { p -> AppServer.Listed(rooms.map { searchJson(it.anchor, p.need("page").toInt()) }) }
    // the users whose name holds kws, or whose ID is kws; none for an empty kws
    route("/v5/search/searchResult") { p ->
        val kws = p["kws"].orEmpty().trim()
        val found = if (kws.isEmpty()) listOf() else accounts.values.filter { !it.tourist && (it.nickname.contains(kws) || it.uid.toString() == kws) }
        AppServer.Listed(found.map { searchJson(it, p.need("page").toInt()) })
    }
    // a large charge confirmed by the code sent to the bound phone (sendSms type 10)
    route("/v5/user/confirmRechargeSms") { p ->
        val user = account(p)
        checkSms(p.need("smsid"), user.cellphone ?: throw ApiError(500, "请先绑定手机号"), p.need("code"))
        mapOf<String, String>()
    }
    // the gold gift bag offered: 1 (the first charge's) until the account has charged, then 2
    route("/v5/config/getUserGiftBag") { p -> mapOf("cid" to if (account(p).recharged) 2 else 1) }
    // the people near the user: the live anchors, and the others (neither tourists nor the user)
    route("/v5/live/nearbyList") { p ->
        val user = account(p)
        val live = rooms.filter { it.live }
        val others = accounts.values.filter { a -> a != user && !a.tourist && live.none { it.anchor == a } }
        mapOf(
            "online_list" to live.map { roomJson(it) + nearby(it.anchor, "直播中") },
            "offline_list" to others.map { a ->
                val city = rooms.firstOrNull { it.anchor == a }?.city.orEmpty()
                mapOf("host" to mapOf("uid" to a.uid.toString(), "username" to a.nickname, "avatar" to a.avatar), "lbs" to mapOf("address" to city)) +
                    nearby(a, "${a.uid % 50 + 1}分钟前在线")
            }
        )
    }
    // the ranking: type 1 the anchors by the coins they were given, 2 the users by the gifts they sent; page carries the viewer's uid
    route("/v5/live/getRankingList") { p ->
        account(p, "page")
        val ranked = when (p.need("type")) {
            "1" -> rooms.map { it.anchor }.sortedByDescending { it.received }.map { it to it.received }
            "2" -> accounts.values.filter { it.giftsSent > 0 }.sortedByDescending { it.giftsSent }.map { it to it.giftsSent.toLong() }
            else -> throw ApiError(400, "没有这个榜单")
        }
        AppServer.Listed(ranked.map { (a, score) -> mapOf("uid" to a.uid.toString(), "nickname" to a.nickname, "avatar" to a.avatar, "score" to score) })
    }
    // the PK ranking of the live anchors, by the coins they were given today
    route("/v5/live/getPKRanking") { p ->
        account(p, "page")
        if (p.need("type") != "1") throw ApiError(400, "没有这个榜单")
        mapOf("list" to rooms.filter { it.live }.sortedByDescending { it.gifts.values.sum() }.map { mapOf("uid" to it.anchor.uid.toString(), "nickname" to it.anchor.nickname) })
    }
    // the activity page's tabs of a category (cpi)
    route("/v5/config/activeColumn") { p ->
        account(p)
        AppServer.Listed(ACTIVE_TABS[p.need("cpi")] ?: throw ApiError(404, "没有这个活动分类"))
    }
    route("/v5/config/myWealthBox") { p ->
        val user = account(p)
        mapOf("isHasBox" to (user.boxPassword != null), "cellphone" to user.cellphone.orEmpty(), "coin_box" to user.boxCoin, "coin_remain" to user.coin)
    }
    route("/v5/config/lockBox") { p ->
        val user = account(p)
        val pwd = p.need("pwd")
        if (pwd.length != 6 || !pwd.all { it.isDigit() }) throw ApiError(500, "请输入6位数字密码")
        if (pwd != p.need("re_pwd")) throw ApiError(500, "两次密码输入不一致")
        user.boxPassword = pwd
        mapOf<String, String>()
    }
    route("/v5/config/saveCoin") { p ->
        val user = account(p)
        val coins = amount(p)
        if (user.boxPassword == null) throw ApiError(500, "请先设置保险箱密码")
        if (coins > user.coin) throw ApiError(500, "可存入的金币不足")
        user.coin -= coins
        user.boxCoin += coins
        mapOf<String, String>()
    }
    route("/v5/config/takeoutCoin") { p ->
        val user = account(p)
        val coins = amount(p)
        if (p.need("pwd") != user.boxPassword) throw ApiError(500, "保险箱密码错误")
        if (coins > user.boxCoin) throw ApiError(500, "保险箱内金币不足")
        user.boxCoin -= coins
        user.coin += coins
        mapOf<String, String>()
    }
    route("/v5/user/getAchievement") { p ->
        val user = account(p)
        val worn = user.medalWorn
        mapOf(
            "onuse" to if (worn.startsWith("vip")) "vip" else worn, "onuse_vip_level" to if (worn.startsWith("vip")) worn.removePrefix("vip") else "",
            "medalsItems" to mapOf("items" to MEDALS.map { (field, name, category) ->
                mapOf("field" to field, "name" to name, "new_category" to category, "img" to url + "static/medal_$field.png",
                    "status" to if (field in user.medals) 1 else 0)
            })
        )
    }
    // medals: the one to wear, "" to take off the one worn
    route("/v5/user/getWearMedals") { p ->
        val user = account(p)
        val medal = p.need("medals")
        if (medal.isNotEmpty() && medal !in user.medals) throw ApiError(500, "尚未获得该勋章")
        user.medalWorn = medal
        mapOf<String, String>()
    }
    route("/v5/user/getRmCity") { p ->
        account(p)
        mapOf("hot" to HOT_CITIES)
    }
    // members change their city free of charge while they have free changes, then for coins
    route("/v5/user/setAddress") { p ->
        val user = account(p)
        if (!user.member) throw ApiError(500, "成为贵族即可修改所在城市")
        if (user.freeAddress > 0) user.freeAddress--
        else if (user.coin < CITY_PRICE) throw ApiError(500, "金币不足")
        else user.coin -= CITY_PRICE
        user.address = "${p.need("province")} ${p.need("city")}"
        mapOf<String, String>()
    }
    route("/v5/config/accountRelationPage") { p ->
        val user = account(p)
        mapOf("list" to user.linked.map { accountOf(it) }.map { mapOf("uid" to it.uid.toString(), "nickname" to it.nickname, "avatar" to it.avatar) })
    }
    route("/v5/config/delAccountRelation") { p ->
        val user = account(p)
        if (!user.linked.remove(p.need("del_uid").toInt())) throw ApiError(404, "该账号未关联")
        accountOf(p.need("del_uid").toInt()).linked.remove(user.uid)
        mapOf<String, String>()
    }
    // the app's caller is the account switched from (see CALLER)
    route("/v5/config/switchLogin") { p ->
        val target = account(p)
        val from = p[CALLER]?.let { accounts[it.toInt()] } ?: throw ApiError(401, "请先登录")
        if (target.uid !in from.linked) throw ApiError(500, "该账号未关联")
        loginModel(target, false)
    }
    route("/v5/user/getShareMaoInformation") {
        mapOf("title" to "茅台福袋来啦", "content" to "开福袋，赢飞天茅台", "cover" to url + "static/maotai.png")
    }
}

/** the medals there are: field, name, category */
private val MEDALS = listOf(
    Triple("newcomer", "新人报到", "成就勋章"), Triple("gift100", "慷慨解囊", "成就勋章"),
    Triple("star", "星光闪耀", "活动勋章"), Triple("vip1", "VIP1勋章", "贵族勋章")
)

private val HOT_CITIES = listOf("北京", "上海", "广州", "深圳", "成都", "杭州")

/** what a change of city costs once the free ones are used */
internal const val CITY_PRICE = 1000L

/** a positive number of coins in save_coin */
private fun amount(p: Map<String, String>): Long =
    p["save_coin"]?.toLongOrNull()?.takeIf { it > 0 } ?: throw ApiError(500, "请输入正确的金币数量")

/** the activity page's tabs, by category */
private val ACTIVE_TABS = mapOf(
    "1" to listOf(mapOf("id" to "1", "name" to "热门活动"), mapOf("id" to "2", "name" to "新人福利")),
    "2" to listOf(mapOf("id" to "3", "name" to "公会赛"))
)

/** a user as a search lists them, for [viewer] */
private fun AppServer.searchJson(user: AppServer.Account, viewer: Int) = mapOf(
    "uid" to user.uid.toString(), "nickname" to user.nickname, "avatar" to user.avatar, "level" to user.level,
    "showfollowbtn" to 1, "isFollow" to (user.uid in follows[viewer].orEmpty())
)

/** how far [user] is (a fixed distance by their uid) and their state */
private fun nearby(user: AppServer.Account, state: String) =
    mapOf("uid" to user.uid.toString(), "distance" to "%.1f".format((user.uid % 97) / 10.0), "state" to state)

/** a photo or video of a moment, as the home page lists it: the moment's id, so its video page finds it */
private fun media(m: AppServer.Moment, url: String, cover: String) =
    mapOf("id" to m.authid.toString(), "uid" to m.author.uid.toString(), "url" to url, "cover" to cover, "status" to "0")
