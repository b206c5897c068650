/*
 * Loads a user's friend list through FriendReposity and publishes it in withoutGZData, which
 * EggFriendFragment observes. The request sends the number 176 along with the uid. Errors are only
 * printed, so the LiveData keeps its previous value.
 */
package com.talbevia.live.activity.main.homepage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.FriendGZModel
import com.galmeto.base.service.friend.FriendReposity

class FriemdViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The LiveData is created on first access, so observers and the loader share one instance.
     */
    val withoutGZData: MutableLiveData<List<FriendGZModel>> by lazy { MutableLiveData<List<FriendGZModel>>() }

    @SuppressLint("CheckResult")
    fun loadWithoutGZData(uid: String) {
        getRepo(FriendReposity::class.java)
                .getLivelistWithoutGZ(uid,176)
                .subscribe(
                        {
                            withoutGZData.value = it
                        }, {
                    it.printStackTrace()
                }
                )
    }

}
