package com.galmeto.module.entrance

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** The guild list, all of it or one kind of guild, and applying to join a guild. */
class ApplyGuildViewModel(application: Application) : BaseViewModel(application) {
    private val guildList = MutableLiveData<List<GuildListModel>>()
    private val applySuccess = MutableLiveData<GuildListModel>()
    private val applyView = MutableLiveData<View>()

    fun guildListData(): MutableLiveData<List<GuildListModel>> = guildList

    /** the guild the user just applied to */
    fun applySuccessData(): MutableLiveData<GuildListModel> = applySuccess

    /** the button the user applied with */
    fun applyViewData(): MutableLiveData<View> = applyView

    fun loadGuildList() = load { true }

    /** the guilds of one kind (0: every kind) */
    fun loadGuildListByType(type: Int) = load { type == 0 || it.type == type }

    @SuppressLint("CheckResult")
    private fun load(filter: (GuildListModel) -> Boolean) {
        getRepo(GuildReposity::class.java).organizeList(1, "")
            .subscribe({ guilds -> guildList.value = guilds.filter(filter) }, { it.message?.asToast(getApplication()) })
    }

    @SuppressLint("CheckResult")
    fun applyGuild(guild: GuildListModel, view: View) {
        getRepo(GuildReposity::class.java).organizeApply(UserInfoManager.getUserId(), guild.uid)
            .subscribe({
                applyView.value = view
                applySuccess.value = guild
            }, { it.message?.asToast(getApplication()) })
    }
}
