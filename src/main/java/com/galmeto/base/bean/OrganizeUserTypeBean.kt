package com.galmeto.base.bean

/** The user's place in a guild (see UserType) and the guild's chat group. */
class OrganizeUserTypeBean {
    var organize_user_type: Int = 0
    var group_id: String = ""
}
