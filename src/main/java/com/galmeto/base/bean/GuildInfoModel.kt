package com.galmeto.base.bean

/**
 * A guild as its details page shows it: cover, name, level, the user's application (status 0: may
 * apply, 1: applied, 8: full), today's activity and bonus, members by sex, statement and a few members.
 */
class GuildInfoModel {
    var cover: String? = null
    var name: String? = null
    var level: Int = 0
    var status: Int = 0
    var today_active: String? = null
    var today_get: String? = null
    var statement: String? = null
    var sexratio: SexRatio = SexRatio()
    var member: List<MemberBean> = listOf()

    class SexRatio {
        var total: Int = 0
        var man: Int = 0
        var woman: Int = 0
    }

    /** type 2 or 4: the president, 3: an admin */
    class MemberBean {
        var avatar: String? = null
        var type: Int = 0
    }
}
