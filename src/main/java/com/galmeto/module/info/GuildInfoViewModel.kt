/*
 * Backs a guild's info screen with three LiveData fields filled from GuildReposity: the details,
 * the member list, and whether the application went through. Each load runs on its own, using the
 * guild id the screen passes in. On failure the error message is shown as a toast and the LiveData
 * keeps its previous value.
 */
package com.galmeto.module.info

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.AllGuildMemberBean
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

/** A guild's details and members, and applying to it. */
@SuppressLint("CheckResult")
class GuildInfoViewModel(application: Application) : BaseViewModel(application) {
    private val guild = MutableLiveData<GuildInfoModel>()
    private val applyState = MutableLiveData<Boolean>()
    private val guildMembers = MutableLiveData<AllGuildMemberBean>()

    fun getGuild(): MutableLiveData<GuildInfoModel> = guild

    /** true once the application went through */
    fun getApplyState(): MutableLiveData<Boolean> = applyState

    fun getGuildMembers(): MutableLiveData<AllGuildMemberBean> = guildMembers

    fun loadGuildInfo(organizeId: String) {
        // The details request shows the loading indicator through withShowLoading; the member
        // request at 474 does not.
        getRepo(GuildReposity::class.java).getOrganizeInfo(UserInfoManager.getUserId(), organizeId)
            .withShowLoading(this)
            .subscribe({ guild.value = it }, { it.message?.asToast(getApplication()) })
    }

    /**
     * Only success writes applyState, and it writes true. A failed application never posts false,
     * so observers see nothing change.
     */
    fun applyGuild(organizeId: String) {
        getRepo(GuildReposity::class.java).organizeApply(UserInfoManager.getUserId(), organizeId)
            .withShowLoading(this)
            .subscribe({
                "申请成功".asToast(getApplication())
                applyState.value = true
            }, { it.message?.asToast(getApplication()) })
    }

    /**
     * Members load without a loading indicator, and a failure leaves the previous list in place.
     */
    fun loadGuildMembers(organizeId: String) {
        getRepo(GuildReposity::class.java).organizeUserList(organizeId)
            .subscribe({ guildMembers.value = it }, { it.message?.asToast(getApplication()) })
    }
}
