/*
 * Loads a user's home page, their family's anchor list and follow changes, and decides how the
 * viewer enters a live room. Each method sends a repository request and publishes its result on
 * one of the MutableLiveData fields for the screen to observe. Most failures print their stack
 * trace, and most also show the error message as a toast. Room entry takes one of two paths.
 * Managers request room info at once with secret "1". Everyone else first goes through a blacklist
 * search. That search ends in a blacklist signal, a secret-room signal or a room-info request with
 * an empty secret.
 */
package com.galmeto.moudule.user.userhome

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.FamilyBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

class UserHomeViewModel(application: Application) : BaseViewModel(application) {

    val homePageLiveData: MutableLiveData<UserHomePageModel> by lazy { MutableLiveData<UserHomePageModel>() }
    val familyLiverLiveData: MutableLiveData<List<FamilyBean>> by lazy { MutableLiveData<List<FamilyBean>>() }
    val followLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * The Unit-typed fields are one-shot signals: only the act of setting a value matters, and
     * observers receive nothing else.
     */
    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }
    val blackDialogLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val showSecretDialogLiveModel: MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }

    @SuppressLint("CheckResult")
    fun loadHomePage(targetUserId: Int){
        // An id of zero returns at once, so no request is sent and homePageLiveData keeps its
        // previous value.
        if(targetUserId==0)return
        getRepo(UserReposity::class.java)
            .userHomePage(targetUserId,UserInfoManager.userId)
            .subscribe({
                homePageLiveData.value = it
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    @SuppressLint("CheckResult")
    fun loadFamilyAnchors(familyId: Int){
        getRepo(UserReposity::class.java).familyAnchorList(familyId)
            .subscribe({
                familyLiverLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun followUser(isFollow: Boolean,targetUserId: Int){
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.userId, if (isFollow) "follow" else "cancel",  "${targetUserId}","")
            .map {
                // A reply whose code is not CODE_OK becomes a RenovaceException. It then reaches
                // the error callback and its message is toasted instead of being handled as
                // success.
                if (CODE_OK != it.code) throw RenovaceException(it.code, it.message)
                it
            }
            .subscribe({
                // The two flags are checked separately, so one reply can fire both the medal
                // signal and the follow result.
                if(it.isYaMedals){showYaMedalsLiveData.value = Unit}
                if(it.isData){followLiveData.value = isFollow}

            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    fun enterLiveRoom(liveModel: LiveModel){
        // Without cached user info, nothing happens and neither signal fires.
        val userInfo = UserInfoManager.userInfo?:return
        if(userInfo.isManager){//是管理
            // Managers skip the blacklist search and request room info straight away with secret
            // "1".
            loadEntenModel(liveModel,"1")

        }else{
            checkBlacklist(liveModel)
        }
    }

    /**
     * 请求直播间信息
     */
    @SuppressLint("CheckResult")
    fun loadEntenModel(liveModel: LiveModel, secret: String){
        getRepo(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid,liveModel.avRoomId,secret,UserInfoManager.userId)
            .withShowLoading(this)
            .subscribe({
                //进入房间
                entenModelLiveData.value = EnterRoomWrap(liveModel,it)
            }, {
                it.message?.asToast(getApplication())
            })
    }

    /**
     * 查询黑名单中是否请求用户
     */
    @SuppressLint("CheckResult")
    private fun checkBlacklist(liveModel: LiveModel) {
        // A missing host returns silently without a request.
        if(liveModel.host==null)return
        getRepo(LiveReposity::class.java)
            .getGroupManage(0,liveModel.host.uid,liveModel.host.uid,"blacklist","search",UserInfoManager.userId)
            .withShowLoading(this)
            .subscribe({
                // A count of zero means the viewer was not found in the host's blacklist. Secret
                // rooms then hand the model to the UI through showSecretDialogLiveModel instead of
                // requesting room info here.
                if(it.countNum==0){
                    if(liveModel.isSecret)showSecretDialogLiveModel.value = liveModel
                    else loadEntenModel(liveModel,"")
                }else{
                    // A non-zero count fires the blacklist signal, and no room request is made.
                    blackDialogLiveData.value = Unit
                }

            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }


    /**
     * Pairs the requested live model with the returned room info so the observer gets both at
     * once. The room info may be null.
     */
    class EnterRoomWrap(val liveModel: LiveModel,val entenModel:EntenModel?){

    }

}
