package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType

/** The signed-in user's guild standing, as last fetched from the server. */
object GuildInfoManager {
    private var organizeUserType: OrganizeUserTypeBean? = null

    fun updateOrganizeUserType(bean: OrganizeUserTypeBean?) {
        organizeUserType = bean
    }

    fun getOrganizeUserType(): OrganizeUserTypeBean? = organizeUserType

    /** UserType's number; Normal until the server says otherwise */
    fun getUserType(): Int = organizeUserType?.organize_user_type ?: UserType.Normal.type
}
