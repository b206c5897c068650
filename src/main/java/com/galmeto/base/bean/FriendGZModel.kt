package com.galmeto.base.bean

/** A user on the make-friends page: who they are, to follow or chat with. */
class FriendGZModel {
    var id: String = ""
    var nickname: String? = null
    var avatar: String? = null
    /** "1" male, otherwise female */
    var sex: String? = null
    /** the birthday, yyyy-MM-dd */
    var age: String? = null
}
