package com.example.module_fangroup

/** An anchor's fan group as the user sees it: the group (anchorList) and the user's place in it (fansList). */
class RealLoveBean {
    var anchorList: AnchorBean? = null
    var fansList: FansBean? = null

    /** the group: its anchor, title, rank, level and how close it is to the next level */
    class AnchorBean {
        var avatar: String = ""
        var nickname: String = ""
        var fans_title: String = ""
        var fansRankNum: String = "0"
        var level: Int = 0
        var progress: Int = 0
        var total_intimacy: Int = 0
        var next_intimacy: Int = 0
    }

    /** the user in the group: a fan (1) or not, expired (1), their level and intimacy */
    class FansBean {
        var isFans: Int = 0
        var isExpire: Int = 0
        var fans_level: Int = 0
        var intimacy: Int = 0
        var next_intimacy: Int = 1
        var diff_intimacy: Int = 0
    }

    /** a member of the group */
    class MemberBean {
        var uid: String = ""
        var nickname: String = ""
        var avatar: String = ""
        var fans_level: Int = 0
        var intimacy: Int = 0
    }

    /** a goal of the group this week: how far it is */
    class GoalBean {
        var title: String = ""
        var finish: Int = 0
        var target: Int = 1
    }
}
