/*
 * The stand-in server's chats (see AppServer): other users as the chats show them, the guilds with
 * their chat groups, members, applications and bans, the anchors' fan groups, guild invitations,
 * the official notices and what the user read of them, and the unread moment messages.
 */
package standin

import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import standin.AppServer.Account
import standin.AppServer.ApiError
import standin.AppServer.Companion.CALLER

/** a guild: its chat group, members by UserType number, who asked to join, and who may not speak until when (ms); its kind (1 娱乐, 2 交友), level and statement */
class Guild(val id: Int, val name: String, val groupId: String, val type: Int = 1, val level: Int = 1, val statement: String = "") {
    val members = LinkedHashMap<Int, Int>()
    val applications = ArrayList<Pair<Account, Long>>()
    val bannedUntil = HashMap<Int, Long>()
}

/** an official notice: where a tap leads (a route or link in newJump, else a web page in href) */
class OfficialNotice(val id: Int, val title: String, val content: String, val time: Long, val href: String = "", val newJump: String = "")

private const val NOTICE_PAGE = 10

internal fun AppServer.guildOf(uid: Int): Guild? = guilds.firstOrNull { uid in it.members }

/** the guild group's IM details and members, as the IM service keeps them */
internal fun AppServer.publishGroup(guild: Guild) {
    TIMGroupManagerExt.getInstance().putGroup(TIMGroupDetailInfo(guild.groupId, guild.name, url + "static/guild${guild.id}.png", guild.members.size.toLong()))
    guild.members.keys.forEach { TIMGroupManager.getInstance().addMember(guild.groupId, it.toString()) }
}

/** [uid] joins the guild as [type] (a UserType number) */
fun AppServer.joinGuild(uid: Int, guildId: Int, type: Int = 1) {
    val guild = guilds.first { it.id == guildId }
    guild.members[uid] = type
    publishGroup(guild)
}

/** the guild bans [uid] from its group for [seconds], and the group is told */
fun AppServer.banInGuild(uid: Int, seconds: Long) {
    val guild = guildOf(uid) ?: throw ApiError(404, "不在公会中")
    guild.bannedUntil[uid] = clock() + seconds * 1000
    ImService.groupMessage(guild.groupId, guild.members.keys.first().toString(), 60006,
        """{"forbidden_uid":$uid,"nickname":"${accountOf(uid).nickname}","times":$seconds}""")
}

/** the ban is lifted, and the group's system tells the user */
fun AppServer.unbanInGuild(uid: Int) {
    val guild = guildOf(uid) ?: throw ApiError(404, "不在公会中")
    guild.bannedUntil.remove(uid)
    ImService.groupNotice(guild.groupId, "unbanned", """{"uid":$uid}""")
}

/** a fan group's info (getOrganizeInfo without organizeId): type carries the user's uid and id the anchor's, as the fan group chat sends them */
internal fun AppServer.fanGroupInfo(p: Map<String, String>): Map<String, Any> {
    val user = account(p, "type")
    val anchor = account(p, "id")
    return mapOf("online" to accounts.values.count { anchor.uid in it.fanOf }, "is_anchor" to if (user == anchor) 1 else 0,
        "nowords" to if (user.uid in fanMuted[anchor.uid].orEmpty()) 1 else 0)
}

internal fun AppServer.chats() {
    route("/v5/user/getUinfo") { p ->
        val viewer = account(p, "type")
        val peer = account(p, "peerId")
        mapOf("uid" to peer.uid, "nickname" to peer.nickname, "avatar" to peer.avatar,
            "isMyconcern" to (peer.uid in follows[viewer.uid].orEmpty()))
    }
    route("/v5/user/getOrganizeUserType") { p ->
        val uid = account(p, "type").uid
        val guild = guildOf(uid)
        mapOf("organize_user_type" to (guild?.members?.get(uid) ?: 0), "group_id" to guild?.groupId.orEmpty())
    }
    // organizeId carries the invited user's uid, as the private chat sends it
    route("/v5/guild/inviteOrganize") { p ->
        val inviter = account(p, "userId")
        val invited = account(p, "organizeId")
        val guild = guildOf(inviter.uid) ?: throw ApiError(500, "请先加入公会")
        if (guildOf(invited.uid) != null) throw ApiError(500, "对方已加入公会")
        mapOf("log_id" to "${guild.id}-${invited.uid}", "organize_id" to guild.id.toString(),
            "organize_name" to guild.name, "nickname" to inviter.nickname)
    }
    route("/v5/guild/checkIsForbidden") { p ->
        val uid = account(p).uid
        val left = ((guildOf(uid)?.bannedUntil?.get(uid) ?: 0) - clock()) / 1000
        mapOf("is_forbidden" to (left > 0), "left_time" to left.coerceAtLeast(0))
    }
    route("/v5/guild/getApplyList") { p ->
        val uid = account(p, CALLER).uid
        val guild = guildOf(uid)?.takeIf { (it.members[uid] ?: 0) >= 2 } ?: throw ApiError(500, "没有权限")
        guild.applications.reversed().map { (who, time) ->
            mapOf("log_id" to "${guild.id}-${who.uid}", "uid" to who.uid, "nickname" to who.nickname, "avatar" to who.avatar, "init_time" to time / 1000)
        }
    }
    // page posi of the notices, the newest first
    route("/v5/official/getOfficialLastMessage") { p ->
        account(p, CALLER)
        val page = p.need("posi").toInt().coerceAtLeast(1)
        officialNotices.sortedByDescending { it.time }.drop((page - 1) * NOTICE_PAGE).take(NOTICE_PAGE).map {
            mapOf("id" to it.id, "title" to it.title, "content" to it.content, "init_time" to it.time / 1000, "href" to it.href, "new_jump" to it.newJump)
        }
    }
    route("/v5/official/markOfficialMessageRead") { p ->
        val uid = account(p).uid
        noticesRead[uid] = maxOf(noticesRead[uid] ?: 0, p.need("last_id").toInt())
        listOf<Any>()
    }
    route("/v5/official/getUnReadSystemmsg") { p ->
        val uid = account(p, CALLER).uid
        officialNotices.count { it.id > (noticesRead[uid] ?: 0) }.toString()
    }
    route("/v5/qiyu520/getUnreadInfo") { p ->
        val uid = account(p).uid
        val mine = momentNotes.filter { it.owner == uid }
        val newest = mine.lastOrNull()
        mapOf("num" to mine.count { !it.read }.toString(), "info" to newest?.let {
            mapOf("showMsg" to if (it.type == "like") "${it.from.nickname} 赞了你的动态" else "${it.from.nickname}：${it.content}", "time_desc" to "刚刚")
        })
    }
}
