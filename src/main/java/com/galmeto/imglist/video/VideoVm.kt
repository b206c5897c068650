/*
 * Wraps UserReposity calls for the video screen: loading a video's details, following, liking,
 * fetching share data and reporting. Each call subscribes right away and passes the current user
 * id from UserInfoManager. The SmallVideoWrap methods update the wrap in place and then invoke the
 * callback. shareVideo publishes to shareLiveData, and reportVideo only shows a toast. Errors are
 * printed and their message is shown as a toast.
 */
package com.galmeto.imglist.video

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class VideoVm(application: Application) : BaseViewModel(application) {

    /**
     * Stores the fetched EnterVideo on the wrap before the callback, so toggleFollow and likeVideo
     * can read it later.
     */
    @SuppressLint("CheckResult")
    fun loadEnterVideo(smallVideoWrap: SmallVideoWrap, call: (SmallVideoWrap) -> Unit) {
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .enterVideo("${UserInfoManager.getUserId()}", smallVideoWrap.smallVideo.userId, smallVideoWrap.smallVideo.videoId)
            .subscribe({
                smallVideoWrap.enterVideo = it
                call(smallVideoWrap)
            }, { e -> showError(e) })
    }

    private fun showError(e: Throwable) {
        e.printStackTrace()
        e?.message?.asToast()
    }

    /**
     * Requires enterVideo to be loaded first; the !! throws otherwise.
     */
    @SuppressLint("CheckResult")
    fun toggleFollow(smallVideoWrap: SmallVideoWrap, call: (SmallVideoWrap) -> Unit) {
        // Any value other than 1 counts as not followed. For example, 0 sends "follow" and 1 sends
        // "cancel".
        val follow = smallVideoWrap.enterVideo!!.isFollowed != 1
        getRepo(UserReposity::class.java)
            .followUser(
                UserInfoManager.getUserId(),
                if (follow) "follow" else "cancel",
                smallVideoWrap.smallVideo.userId,
                ""
            )
            .map(::checkFollowResponse)
            .subscribe({
                // Only a truthy isData flips the flag, 1 to 0 and anything else to 1, and invokes
                // the callback. Otherwise the callback is skipped.
                if (it.isData) {
                    smallVideoWrap.enterVideo!!.isFollowed = if (smallVideoWrap.enterVideo!!.isFollowed == 1) 0 else 1
                    call(smallVideoWrap)
                }
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    /**
     * Turns a code other than CODE_OK into a RenovaceException, so it reaches the error branch and
     * its message is shown.
     */
    private fun checkFollowResponse(it: FollowResponse): FollowResponse {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        return it
    }

    /**
     * z sends 1 for like and 2 for unlike. On success the count is adjusted locally, e.g. like_num
     * 10 becomes 11 for a like and 9 for an unlike. If enterVideo is null, nothing is written but
     * the callback still runs.
     */
    @SuppressLint("CheckResult")
    fun likeVideo(smallVideoWrap: SmallVideoWrap, z: Boolean, call: (SmallVideoWrap) -> Unit) {
        getRepo(UserReposity::class.java)
            .likeVideo(
                UserInfoManager.getUserId().toString(), if (z) 1 else 2,
                smallVideoWrap.smallVideo.videoId
            )
            .subscribe({
                val likeNum = smallVideoWrap.enterVideo?.like_num ?: 0
                smallVideoWrap.enterVideo?.isLiked = if (z) 1 else 0
                smallVideoWrap.enterVideo?.like_num = if (z) likeNum + 1 else likeNum - 1
                call(smallVideoWrap)
            }, { e ->
                e?.message?.asToast()
                e.printStackTrace()
            })
    }

    /**
     * The result goes to shareLiveData, which VideoShareDialog observes.
     */
    @SuppressLint("CheckResult")
    fun shareVideo(id: String) {
        getRepo(UserReposity::class.java)
            .shareVideo("${UserInfoManager.getUserId()}", id)
            .subscribe({ shareLiveData.value = it }, ::onShareError)
    }

    private fun onShareError(e: Throwable) {
        e?.message?.asToast()
        e.printStackTrace()
    }

    /**
     * Starts with no value, so observers fire only once a shareVideo result has been set.
     */
    val shareLiveData: MutableLiveData<VideoShare> by lazy {
        MutableLiveData<VideoShare>()
    }

    /**
     * Sends the reporter, the video owner, the reason, the fixed type "video" and the video id.
     */
    @SuppressLint("CheckResult")
    fun reportVideo(photoOrVideoBeen: IsmallVideoPlayAble, reason: String) {
        getRepo(UserReposity::class.java)
            .reportVideo(
                UserInfoManager.getUserId(),
                photoOrVideoBeen.userId,
                reason,
                "video",
                photoOrVideoBeen.videoId
            )
            .subscribe({
                "举报成功".asToast(getApplication())
            }, {
                it.message?.asToast(getApplication<Application>())
                it.printStackTrace()
            })
    }

}
