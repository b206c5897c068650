/*
 * Wraps moment and user repository calls for a short-video feed: each method subscribes to an Rx
 * observable and passes the result to momentVideoLiveData or to a caller's callback, toasting the
 * error message on failure. Paging state is only lastId, which loadShortVideos reads and replaces,
 * so page 0 must come first. Follow and like calls change the passed MomentVideo in place before
 * calling back, so callers see the new flags on the same object.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.SingShortVideo
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity

class MomentVideoVm(application: Application) : BaseViewModel(application, null) {
    /**
     * A failed request posts null, so observers must treat null as an error rather than an empty
     * page.
     */
    val momentVideoLiveData: MutableLiveData<LastIdModel<MomentVideo>?> by lazy {
        MutableLiveData()
    }
    /**
     * Cursor from the last successful response; "0" asks for the first page.
     */
    private var lastId: String = "0"

    @SuppressLint("CheckResult")
    fun loadShortVideos(page: Int) {
        val moment = getRepo(MomentReposity::class.java)
        // Page 0 always restarts from "0" whatever the cursor holds, so a refresh resets paging;
        // any other page number continues from lastId.
        moment.shortVideo(if (page == 0) "0" else lastId, UserInfoManager.getUserId().toString())
            .subscribe({ list: LastIdModel<MomentVideo> ->
                lastId = list.last_id
                momentVideoLiveData.value = list
            }) { throwable: Throwable ->
                throwable.printStackTrace()
                momentVideoLiveData.value = null
            }
    }

    @SuppressLint("CheckResult")
    fun loadSingleShortVideo(
        authid: String,
        lifeCircleCall: LifeCircleCall<MomentVideo>
    ) {
        val moment = getRepo(MomentReposity::class.java)
        // Only the first element of the response list is passed on; onFinish runs from the
        // completion handler, which Rx does not call after an error, so a failure gives
        // onNext(null) without onFinish.
        moment.singleShortVideo(authid, UserInfoManager.getUserId().toString())
            .subscribe({ list: SingShortVideo -> lifeCircleCall.onNext(list.list[0]) },
                { throwable: Throwable ->
                    lifeCircleCall.onNext(null)
                    throwable.printStackTrace()
                    throwable.message?.asToast()
                }) { lifeCircleCall.onFinish() }
    }

    @SuppressLint("CheckResult")
    fun toggleFollow(smallVideoWrap: MomentVideo, call: (MomentVideo) -> Unit) {
        // The requested state is the opposite of the current flag: isIs_follow false sends
        // "follow", true sends "cancel".
        val to = !smallVideoWrap.isIs_follow
        val userModifyModelObservable =
            getRepo(UserReposity::class.java)
                .followUser(
                    UserInfoManager.getUserId(),
                    if (to) "follow" else "cancel",
                    smallVideoWrap.uid, ""
                )
        // Non-OK codes become a RenovaceException so they reach the error handler below and show
        // the server message instead of counting as success.
        userModifyModelObservable.map {
            if (CODE_OK == it.code) {
                return@map it
            } else {
                throw RenovaceException(it.code, it.message)
            }
        }
            .subscribe({
                // The local flag flips and call runs only when the response data reports success.
                if (it.isData) {
                    smallVideoWrap.isIs_follow = !smallVideoWrap.isIs_follow
                    call(smallVideoWrap)
                }
            }) { throwable: Throwable ->
                throwable.printStackTrace()
                throwable.message?.asToast(getApplication())
            }
    }

    @SuppressLint("CheckResult")
    fun toggleLike(
        smallVideoWrap: MomentVideo, like: Boolean,
        call: (MomentVideo, MomontLike) -> Unit
    ) {
        getRepo(UserReposity::class.java)
            .likeVideo(
                UserInfoManager.getUserId().toString(), if (like) 1 else 2,
                smallVideoWrap.id
            )
            .subscribe({
                // The count follows the requested action, not the old flag: like_num 5 becomes 6
                // for like = true and 4 for like = false, while isIs_star is simply inverted.
                var like_num = smallVideoWrap.like_num
                smallVideoWrap.isIs_star = !smallVideoWrap.isIs_star
                if (like) {
                    like_num++
                } else {
                    like_num--
                }
                smallVideoWrap.like_num = like_num
                call(smallVideoWrap, it)
            }) {
                it.message?.asToast()
                it.printStackTrace()
            }
    }

    @SuppressLint("CheckResult")
    fun shareMoment(
        momentModel: MomentVideo,
        call: LifeCircleCall<MomentShare>
    ) {
        // call gets the result through onNext and gets onDestroy only once the observable
        // completes; errors only toast.
        getRepo(MomentReposity::class.java).shareMoment(
            UserInfoManager.getUserId().toString(),
            momentModel.id
        )
            .subscribe({ momentShare: MomentShare? ->
                call.onNext(
                    momentShare
                )
            }, { thw: Throwable ->
                thw.printStackTrace()
                thw.message?.asToast()
            }) { call.onDestroy() }
    }

    @SuppressLint("CheckResult")
    fun shareVideo2(
        id: String,
        call: LifeCircleCall<VideoShare>
    ) {
        // Unlike shareMoment, no completion callback reaches call.
        getRepo(UserReposity::class.java).shareVideo(UserInfoManager.getUserId().toString(), id)
            .subscribe({
                call.onNext(it)
            }
            ) {
                it.message?.asToast()
                it.printStackTrace()
            }
    }
}
