package com.galmeto.base.bean

/** A user's home page: the profile, whether the viewer follows them, their room when live, photos, videos and moments. */
class UserHomePageModel {
    var uid: Int = 0
    var nickname: String = ""
    var avatar: String = ""
    var sign: String = ""
    var sex: String = ""
    /** the birthday, yyyy-MM-dd */
    var age: String? = null
    var online_status: String? = null
    var today_activity: String = ""
    var all_activity: String = ""
    var organizeInfo: OrganizeInfo? = null
    /** 1: the viewer follows this user */
    var is_follow: Int = 0
    /** the user's room while they are live */
    var live: LiveModel? = null
    var photo: List<PhotoOrVideoBeen> = listOf()
    var video: List<PhotoOrVideoBeen> = listOf()
    var photo_num: Int = 0
    var video_num: Int = 0
    var moment: Moments? = null

    /** the guild the user is in */
    class OrganizeInfo {
        var name: String? = null
    }

    class Moments {
        var count: Int = 0
        var list: List<MomentModel>? = null
    }
}
