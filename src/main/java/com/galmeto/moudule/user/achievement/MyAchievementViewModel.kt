package com.galmeto.moudule.user.achievement

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

/** The user's medals, shared by the achievement screen's fragments: loading them, and wearing or taking one off. */
@SuppressLint("CheckResult")
class MyAchievementViewModel(application: Application) : BaseViewModel(application) {
    val achievementLiveData = MutableLiveData<AchievementModel>()
    private val wearLiveData = MutableLiveData<AchievementModel.MedalsItemsBean.ItemsBean>()

    /** the medal worn or taken off, as it was before: worn means it came off */
    fun c(): MutableLiveData<AchievementModel.MedalsItemsBean.ItemsBean> = wearLiveData

    fun loadAchievement() {
        getRepo(UserReposity::class.java).getAchievement(UserInfoManager.getUserId().toString())
            .withShowLoading(this)
            .subscribe({ achievementLiveData.value = it }, { it.message?.asToast(getApplication()) })
    }

    /** wears [item], or takes it off when it is worn */
    fun c(item: AchievementModel.MedalsItemsBean.ItemsBean) {
        getRepo(UserReposity::class.java).getWearMedals(UserInfoManager.getUserId().toString(), if (item.isOnWeared) "" else item.field)
            .withShowLoading(this)
            .subscribe({ wearLiveData.value = item }, { it.message?.asToast(getApplication()) })
    }
}
