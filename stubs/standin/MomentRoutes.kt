/*
 * The stand-in server's moments (see AppServer): the feeds, a user's and a topic's moments,
 * likes, views, shares, deletes, comments and replies, reports, and what each author is told of.
 */
package standin

import standin.AppServer.Account
import standin.AppServer.ApiError
import standin.AppServer.Companion.CALLER
import standin.AppServer.Companion.TOPICS
import standin.AppServer.Listed
import standin.AppServer.Moment

/** a comment on a moment, or a reply under [parent] answering [to] */
class Comment(
    val id: Int, val moment: Moment, val author: Account, val content: String,
    val parent: Comment? = null, val to: Account? = null
)

/** a like or comment on [owner]'s moment, as the owner's messages list it */
class MomentNote(val owner: Int, val from: Account, val type: String, val content: String, val moment: Moment) {
    var read = false
}

private const val COMMENT_PAGE = 20

internal fun AppServer.moments() {
    route("/app/momentList") { p ->
        val viewer = p["uid"]?.toIntOrNull() ?: 0
        var list = moments.toList()
        p["muid"]?.takeIf { it.isNotEmpty() }?.let { muid -> list = list.filter { it.author.uid.toString() == muid } }
        // topic id "0": the featured moments, of every topic
        p["topic_name"]?.takeIf { it.isNotEmpty() && p["topic_id"] != "0" }?.let { topic -> list = list.filter { it.topic == topic } }
        if (p["from_type"] == "follow") list = list.filter { it.author.uid in follows[viewer].orEmpty() }
        list = when {
            p["topic_sort"] == "like" -> list.sortedByDescending { it.likes.size }
            p["from_type"] == "new" || p["topic_sort"] == "new" -> list.reversed()
            else -> list
        }
        val (page, last) = afterLast(list, p["last_id"], p["list_num"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10)
        mapOf("last_id" to last, "is_fake" to 0, "list" to page.map { momentJson(it, viewer) })
    }
    route("/v5/qiyu500/singmoment") { p -> momentJson(moment(p.need("singleid")), account(p).uid) }
    route("/v5/qiyu510/viewCount") { p ->
        p.need("authids").split(',').forEach { id -> moments.firstOrNull { it.authid.toString() == id }?.let { it.views++ } }
        mapOf<String, Any>()
    }
    route("/v5/qiyu500/like") { p ->
        val user = account(p)
        val moment = moment(p.need("authid"))
        if (p.need("type") == "1") {
            if (moment.likes.add(user.uid) && moment.author != user) momentNotes.add(MomentNote(moment.author.uid, user, "like", "", moment))
        } else {
            moment.likes.remove(user.uid)
        }
        mapOf("like_num" to moment.likes.size, "is_like" to (user.uid in moment.likes))
    }
    route("/v5/qiyu500/share") { p ->
        account(p)
        val moment = moment(p.need("authid"))
        moment.shares++
        mapOf("title" to "${moment.author.nickname}的动态", "desc" to moment.content, "avatar" to moment.author.avatar)
    }
    route("/v5/qiyu500/destroy") { p ->
        val user = account(p)
        val moment = moment(p.need("authid"))
        if (moment.author != user) throw ApiError(403, "只能删除自己的动态")
        moments.remove(moment)
        comments.removeAll { it.moment == moment }
        momentNotes.removeAll { it.moment == moment }
        mapOf<String, Any>()
    }
    route("/v5/qiyu500/reportMoment") { p ->
        account(p)
        moment(p.need("authid"))
        if (p.need("content").isBlank()) throw ApiError(400, "请选择举报原因")
        mapOf<String, Any>()
    }
    route("/v5/user/reportUser") { p ->
        account(p)
        account(p, "targetUid")
        if (p.need("reason").isBlank()) throw ApiError(400, "请选择举报原因")
        mapOf<String, Any>()
    }
    route("/v5/user/enterlive") { p ->
        val room = rooms.firstOrNull { it.anchor.uid.toString() == p.need("liveId") && it.live } ?: throw ApiError(404, "主播未开播")
        roomJson(room)
    }
    route("/v5/user/topicList") { p ->
        account(p)
        Listed(TOPICS.mapIndexed { i, topic -> mapOf("id" to (i + 1).toString(), "content" to topic, "bg_path" to url + "static/topic${i + 1}.png") })
    }
    // the short videos: the moments that are videos, by their ids
    route("/v5/qiyu500/shortVideo") { p ->
        val viewer = account(p).uid
        val videos = moments.filter { it.video.isNotEmpty() }
        val (page, last) = afterLast(videos, p.need("last_id"), 10)
        mapOf("last_id" to last, "list" to page.map { videoJson(it, viewer) })
    }
    route("/v5/qiyu500/singleShortVideo") { p -> mapOf("list" to listOf(videoJson(moment(p.need("authid")), account(p).uid))) }
    route("/v5/user/enterVideo") { p ->
        val viewer = account(p).uid
        val video = moment(p.need("id"))
        mapOf("avatar" to video.author.avatar, "nickname" to video.author.nickname, "like_num" to video.likes.size,
            "isLiked" to if (viewer in video.likes) 1 else 0,
            "isFollowed" to if (video.author.uid in follows[viewer].orEmpty()) 1 else 0, "share" to videoShare(video))
    }
    route("/v5/user/likeVideo") { p ->
        val user = account(p)
        val video = moment(p.need("id"))
        if (p.need("type") == "1") video.likes.add(user.uid) else video.likes.remove(user.uid)
        mapOf("like_num" to video.likes.size, "is_like" to (user.uid in video.likes))
    }
    route("/v5/user/shareVideo") { p ->
        account(p)
        val video = moment(p.need("id"))
        video.shares++
        videoShare(video)
    }
    route("/v5/user/reportVideo") { p ->
        account(p)
        moment(p.need("video_id"))
        if (p.need("reason").isBlank()) throw ApiError(400, "请选择举报原因")
        mapOf<String, Any>()
    }
    route("/v5/qiyu520/commentList") { p ->
        val moment = moment(p.need("authid"))
        val viewer = account(p).uid
        val page = p.need("cpi").toIntOrNull()?.coerceAtLeast(1) ?: 1
        val top = comments.filter { it.moment == moment && it.parent == null }.reversed()
        mapOf("comment_num" to comments.count { it.moment == moment },
            "list" to top.drop((page - 1) * COMMENT_PAGE).take(COMMENT_PAGE).map { commentJson(it, viewer) })
    }
    route("/v5/qiyu520/replyList") { p ->
        val comment = comments.firstOrNull { it.id.toString() == p.need("id") } ?: throw ApiError(404, "该评论已删除")
        val viewer = account(p).uid
        val page = p.need("cpi").toIntOrNull()?.coerceAtLeast(1) ?: 1
        Listed(comments.filter { it.parent == comment }.drop((page - 1) * COMMENT_PAGE).take(COMMENT_PAGE).map { commentJson(it, viewer) })
    }
    route("/v5/qiyu520/comment") { p ->
        val user = account(p)
        val moment = moment(p.need("authid"))
        commentJson(write(user, moment, p.need("content"), null, null), user.uid)
    }
    route("/v5/qiyu520/reply") { p ->
        val user = account(p)
        val target = comments.firstOrNull { it.id.toString() == p.need("id") } ?: throw ApiError(404, "该评论已删除")
        commentJson(write(user, target.moment, p.need("content"), target.parent ?: target, target.author), user.uid)
    }
    route("/v5/qiyu520/delcomment") { p ->
        val user = account(p, CALLER)
        val comment = comments.firstOrNull { it.id.toString() == p.need("id") } ?: throw ApiError(404, "该评论已删除")
        if (comment.author != user && comment.moment.author != user) throw ApiError(403, "只能删除自己的评论")
        comments.removeAll { it == comment || it.parent == comment }
        mapOf("comment_num" to comments.count { it.moment == comment.moment }.toString())
    }
    route("/v5/qiyu520/momentActivity") { p ->
        val uid = account(p).uid
        val page = p.need("cpi").toIntOrNull()?.coerceAtLeast(1) ?: 1
        val mine = momentNotes.filter { it.owner == uid }.reversed()
        val shown = mine.drop((page - 1) * COMMENT_PAGE).take(COMMENT_PAGE)
        Listed(shown.map {
            mapOf("uid" to it.from.uid.toString(), "nickname" to it.from.nickname, "avatar" to it.from.avatar, "type" to it.type,
                "content" to it.content, "moment_content" to it.moment.content, "is_read" to if (it.read) "1" else "0")
        }, npi = if (page * COMMENT_PAGE < mine.size) page + 1 else -1)
    }
    route("/v5/qiyu520/setRead") { p ->
        val uid = account(p).uid
        momentNotes.filter { it.owner == uid }.forEach { it.read = true }
        mapOf<String, Any>()
    }
}

/** what the server starts with beside the anchors' first moments: a video of the first account, liked and commented on, and two more */
internal fun AppServer.seedMoments() {
    val me = accounts.values.first { it.cellphone == "13800138000" }
    val mine = Moment(moments.size + 1, me, "今天也要开心呀", video = url + "static/moment4.mp4", topic = TOPICS[1])
    moments.add(mine)
    val (deer, jie, tang) = rooms.take(3).map { it.anchor }
    moments.add(Moment(moments.size + 1, tang, "周末去哪儿玩？", topic = TOPICS[1]))
    moments.add(Moment(moments.size + 1, deer, "新歌练习中，晚上见", listOf(url + "static/moment6.png")))
    mine.likes.add(deer.uid)
    momentNotes.add(MomentNote(me.uid, deer, "like", "", mine))
    write(jie, mine, "好看！", null, null)
}

/**
 * The page of [size] after [lastId] (how many of [list] the app has), and the last_id that asks for
 * the next one ("-1": none)
 */
private fun <T> afterLast(list: List<T>, lastId: String?, size: Int): Pair<List<T>, String> {
    val after = lastId?.toIntOrNull()?.coerceAtLeast(0) ?: 0
    val page = list.drop(after).take(size)
    return page to if (after + page.size >= list.size) "-1" else (after + page.size).toString()
}

private fun AppServer.moment(authid: String): Moment =
    moments.firstOrNull { it.authid.toString() == authid } ?: throw ApiError(404, "该动态已删除")

/** [user] writes [content] on [moment], a reply under [parent] to [to] when given; nobles have no daily limit */
private fun AppServer.write(user: Account, moment: Moment, content: String, parent: Comment?, to: Account?): Comment {
    if (content.isBlank()) throw ApiError(400, "请输入评论内容")
    val key = "${user.uid}:${day()}"
    val today = commentsToday[key] ?: 0
    if (today >= dailyComments) throw ApiError(4001, "今日评论次数已用完，开通贵族即可畅所欲言")
    commentsToday[key] = today + 1
    val comment = Comment((comments.maxOfOrNull { it.id } ?: 0) + 1, moment, user, content, parent, to)
    comments.add(comment)
    if (moment.author != user) momentNotes.add(MomentNote(moment.author.uid, user, "comment", content, moment))
    return comment
}

internal fun AppServer.momentJson(m: Moment, viewer: Int): Map<String, Any> = mapOf(
    "authid" to m.authid.toString(), "uid" to m.author.uid.toString(), "nickname" to m.author.nickname,
    "avatar" to m.author.avatar, "content" to m.content, "pic_path" to m.pictures, "video_path" to m.video,
    "like_num" to m.likes.size, "is_like" to (viewer in m.likes), "isfollow" to (m.author.uid in follows[viewer].orEmpty()),
    "share_num" to m.shares, "comment_num" to comments.count { it.moment == m }, "gift_num" to m.gifts, "view_num" to m.views,
    "heat_num" to heat(m).toString(), "address" to (rooms.firstOrNull { it.anchor == m.author }?.city ?: "")
)

private fun AppServer.videoJson(m: Moment, viewer: Int): Map<String, Any> = mapOf(
    "id" to m.authid.toString(), "uid" to m.author.uid.toString(), "nickname" to m.author.nickname, "avatar" to m.author.avatar,
    "content" to m.content, "video_path" to m.video, "like_num" to m.likes.size, "is_star" to (viewer in m.likes),
    "is_follow" to (m.author.uid in follows[viewer].orEmpty())
)

private fun videoShare(m: Moment) = mapOf("title" to "${m.author.nickname}的视频", "desc" to m.content)

/** likes, comments (two each) and gifts (ten each) */
private fun AppServer.heat(m: Moment) = m.likes.size + 2 * comments.count { it.moment == m } + 10 * m.gifts

private fun AppServer.commentJson(c: Comment, viewer: Int): Map<String, Any> = mapOf(
    "id" to c.id.toString(), "uid" to c.author.uid.toString(), "nickname" to c.author.nickname, "avatar" to c.author.avatar,
    "content" to c.content, "can_delete" to if (viewer == c.author.uid || viewer == c.moment.author.uid) "1" else "0",
    "comment_num" to comments.count { it.moment == c.moment }.toString(), "addHeat" to 2,
    "reply_num" to comments.count { it.parent == c }.toString(), "to_nickname" to (c.to?.nickname ?: "")
)
