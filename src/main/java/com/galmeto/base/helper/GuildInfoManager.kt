package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
import com.quararen.ut.callback.Callback
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import java.util.concurrent.CopyOnWriteArrayList

/** The signed-in user's guild standing, as last fetched from the server. */
object GuildInfoManager {
    private var organizeUserType: OrganizeUserTypeBean? = null
    private val userTypeListeners = CopyOnWriteArrayList<Callback<in OrganizeUserTypeBean>>()

    fun updateOrganizeUserType(bean: OrganizeUserTypeBean?) {
        organizeUserType = bean
        userTypeListeners.forEach { it.onCall(bean) }
    }

    fun getOrganizeUserType(): OrganizeUserTypeBean? = organizeUserType

    /** UserType's number; Normal until the server says otherwise */
    fun getUserType(): Int = organizeUserType?.organize_user_type ?: UserType.Normal.type

    /** the guild's chat group, "" when in none */
    fun getGroupId(): String = organizeUserType?.group_id.orEmpty()

    /** told of each new standing: register with true, unregister with false */
    fun registUserTypeListener(listener: Callback<in OrganizeUserTypeBean>, register: Boolean) {
        if (register) userTypeListeners.addIfAbsent(listener) else userTypeListeners.remove(listener)
    }

    /** the chat group's name, face and size, from the IM service */
    fun getGroupDetailInfo(groupId: String, callback: TIMValueCallBack<TIMGroupDetailInfo>) {
        TIMGroupManagerExt.getInstance().getGroupInfo(listOf(groupId), object : TIMValueCallBack<List<TIMGroupDetailInfoResult>> {
            override fun onError(code: Int, desc: String?) = callback.onError(code, desc)

            override fun onSuccess(result: List<TIMGroupDetailInfoResult>?) = callback.onSuccess(result?.firstOrNull())
        })
    }
}
