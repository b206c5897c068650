/*
 * The stand-in server's guild pages (see AppServer and ChatRoutes): the guild list, applying, a
 * guild's details and members, and the user's own guild.
 */
package standin

import standin.AppServer.ApiError
import standin.AppServer.Companion.CALLER

/** the most members a guild takes */
internal const val GUILD_SIZE = 50

/** a member's type as the guild pages show it: 2 the president, 3 an admin, 1 the others */
private fun pageType(userType: Int) = when (userType) { 3 -> 2; 2 -> 3; else -> 1 }

internal fun AppServer.guildPages() {
    // the list, the guilds whose name holds search; status "1" where the caller applied
    route("/v5/guild/organizeList") { p ->
        val uid = p[CALLER]?.toInt()
        val search = p["search"].orEmpty()
        AppServer.Listed(guilds.filter { it.name.contains(search) }.map { g ->
            mapOf("uid" to g.id.toString(), "name" to g.name, "cover" to url + "static/guild${g.id}.png", "type" to g.type,
                "status" to if (g.applications.any { it.first.uid == uid }) "1" else "0")
        })
    }
    route("/v5/guild/organizeApply") { p ->
        val user = account(p, "userId")
        val guild = guild(p.need("organizeId"))
        if (guildOf(user.uid) != null) throw ApiError(500, "您已加入公会")
        if (guild.applications.any { it.first == user }) throw ApiError(500, "您已申请过该公会，请等待审核")
        if (guild.members.size >= GUILD_SIZE) throw ApiError(500, "公会已满")
        guild.applications.add(user to clock())
        mapOf<String, String>()
    }
    // type carries the user's uid, as the details page sends it; without organizeId it is a fan group's info (ChatRoutes)
    route("/v5/guild/getOrganizeInfo") { p ->
        if (p["organizeId"] == null) return@route fanGroupInfo(p)
        val user = account(p, "type")
        val guild = guild(p.need("organizeId"))
        val members = guild.members.keys.map { accountOf(it) }
        val today = rooms.filter { it.anchor.uid in guild.members }.sumOf { it.members.size }
        mapOf(
            "cover" to url + "static/guild${guild.id}.png", "name" to guild.name, "level" to guild.level,
            "status" to when {
                guild.applications.any { it.first == user } -> 1
                guild.members.size >= GUILD_SIZE -> 8
                guildOf(user.uid) != null -> 2
                else -> 0
            },
            "today_active" to today.toString(), "today_get" to "0", "statement" to guild.statement,
            "sexratio" to mapOf("total" to members.size, "man" to members.count { it.sex == "1" }, "woman" to members.count { it.sex != "1" }),
            "member" to guild.members.map { (uid, type) -> mapOf("avatar" to accountOf(uid).avatar, "type" to pageType(type)) }
        )
    }
    route("/v5/guild/organizeUserList") { p ->
        val guild = guild(p.need("organizeId"))
        val (top, bottom) = guild.members.entries.partition { it.value >= 2 }
        fun json(e: Map.Entry<Int, Int>) = accountOf(e.key).let { a ->
            mapOf("avatar" to a.avatar, "nickname" to a.nickname, "type" to pageType(e.value), "sex" to a.sex.toInt(), "level" to a.level,
                "activity" to (rooms.firstOrNull { it.anchor == a }?.watchCount ?: 0).toString())
        }
        mapOf("topList" to top.sortedByDescending { it.value }.map(::json), "bottomList" to bottom.map(::json))
    }
    route("/v5/guild/myOrganizeInfo") { p ->
        val guild = guildOf(account(p, "userId").uid) ?: throw ApiError(500, "您还没有加入公会")
        mapOf("guildName" to guild.name, "guildCover" to url + "static/guild${guild.id}.png", "guildStatement" to guild.statement)
    }
}

private fun AppServer.guild(id: String): Guild = guilds.firstOrNull { it.id.toString() == id } ?: throw ApiError(404, "公会不存在")
