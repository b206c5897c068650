package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentCommentBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException

/**
 * Moments and what is done with them: a feed read page by page (each page asks for the moments
 * after the last one of the page before; page 0 starts over, a failed page is posted as null),
 * likes, follows, shares, views, deletes, and a moment's comments and replies.
 */
class DynamicVm(application: Application) : BaseViewModel(application) {
    private val userInfoData = MutableLiveData<UserInfo>()
    private val momentData = MutableLiveData<LastIdModel<MomentModel>>()
    private val deletedMoment = MutableLiveData<MomentModel>()
    private val followSuccess = MutableLiveData<Int>()
    private val followDone = MutableLiveData<Boolean>()
    private val unfollowDone = MutableLiveData<Boolean>()
    private var lastId = ""
    private var fromType = "hot"

    val commentListData = MutableLiveData<MomentCommentBean>()
    val addCommentData = MutableLiveData<CommentBean>()
    val addReplyData = MutableLiveData<ReplyBean>()
    val replyListData = MutableLiveData<List<ReplyBean>>()
    /** a comment the server keeps for nobles: its tip */
    val nobleTipData = MutableLiveData<String>()
    /** the topics moments are posted under */
    val topicListLiveData = MutableLiveData<List<TopicBean>>()
    /** the position of a moment whose author is now followed */
    val followData: MutableLiveData<Int> get() = followSuccess
    val deleteMomentData: MutableLiveData<MomentModel> get() = deletedMoment

    /** a like's moment, as it stands after the like */
    class MomentLikeWrap(val moment: MomentModel)

    fun getUserInfoData(): MutableLiveData<UserInfo> = userInfoData

    fun getMomentData(): MutableLiveData<LastIdModel<MomentModel>> = momentData

    fun momentListData(): MutableLiveData<LastIdModel<MomentModel>> = momentData

    fun deletedMomentData(): MutableLiveData<MomentModel> = deletedMoment

    fun deleteResult(): MutableLiveData<MomentModel> = deletedMoment

    fun followSuccessData(): MutableLiveData<Int> = followSuccess

    fun followResult(): MutableLiveData<Boolean> = followDone

    fun unfollowResult(): MutableLiveData<Boolean> = unfollowDone

    private val me get() = "${UserInfoManager.userId}"

    /** page [page] of the [fromType] feed ("hot", ...) */
    fun requestList(page: Int, fromType: String) = loadMoments(page, "", "", fromType, "", "")

    /** the feed again from its first page */
    fun refresh() = requestList(0, fromType)

    /** page [page] of the moments of [muid] ("": everyone's) under a topic, by [fromType] ("hot", "new") */
    @SuppressLint("CheckResult")
    fun loadMoments(page: Int, topicName: String, muid: String, fromType: String, topicSort: String, topicId: String) {
        this.fromType = fromType
        if (page == 0) lastId = ""
        getRepo(MomentReposity::class.java).momentList(
            topicName, lastId, me, muid, "", fromType, topicSort, topicId, type = PAGE_SIZE
        ).subscribe({
            lastId = it.last_id.orEmpty()
            momentData.value = it
        }, {
            momentData.value = null
        })
    }

    /** page [page] of the [type] feed: "me" (the user's own), "follow" (of whom the user follows), "new", ... */
    fun loadMoments(page: Int, type: String) = loadMoments(page, "", if (type == "me") me else "", type, "", "")

    fun topicsLiveData(): MutableLiveData<List<TopicBean>> = topicListLiveData

    @SuppressLint("CheckResult")
    fun loadTopicList() {
        getRepo(UserReposity::class.java).topicList(me).subscribe({ topicListLiveData.value = it }, { it.message?.asToast() })
    }

    fun reloadTopics() = loadTopicList()

    /** the topics again, once they were shown */
    fun reloadOnResume() {
        if (topicListLiveData.value != null) loadTopicList()
    }

    /** counts a view of each moment in [authIds] (comma separated) */
    @SuppressLint("CheckResult")
    fun queryAuthIds(authIds: String) {
        if (authIds.isEmpty()) return
        getRepo(MomentReposity::class.java).viewCount(authIds).subscribe({}, { it.printStackTrace() })
    }

    fun reportView(authid: String) = queryAuthIds(authid)

    @SuppressLint("CheckResult")
    fun getMomentDetail(authid: String, call: LifeCircleCall<MomentModel?>) {
        getRepo(MomentReposity::class.java).singmoment(authid, me)
            .subscribe({ call.onNext(it) }, { call.onNext(null) })
    }

    /** likes [moment], or takes its like back */
    @SuppressLint("CheckResult")
    fun like(moment: MomentModel, call: LifeCircleCall<MomentLikeWrap>) {
        getRepo(MomentReposity::class.java).momentLike(me, moment.authid, if (moment.isIs_like) 2 else 1)
            .subscribe({
                moment.like_num = it.like_num
                moment.isIs_like = it.is_like
                call.onNext(MomentLikeWrap(moment))
            }, { it.message?.asToast() })
    }

    fun likeMoment(moment: MomentModel, call: LifeCircleCall<MomentLikeWrap>) = like(moment, call)

    @SuppressLint("CheckResult")
    fun changeFollow(follow: Boolean, uid: Int, position: Int = -1) {
        getRepo(UserReposity::class.java).followUser(UserInfoManager.userId, if (follow) "follow" else "cancel", uid.toString(), "")
            .subscribe({
                if (!it.isData) {
                    it.message?.asToast()
                } else if (follow) {
                    followDone.value = true
                    if (position >= 0) followSuccess.value = position
                } else {
                    unfollowDone.value = true
                }
            }, { it.message?.asToast() })
    }

    @SuppressLint("CheckResult")
    fun share(moment: MomentModel, call: LifeCircleCall<MomentShare>) {
        getRepo(MomentReposity::class.java).shareMoment(me, moment.authid)
            .subscribe({ call.onNext(it) }, { it.message?.asToast() })
    }

    @SuppressLint("CheckResult")
    fun deleteMoment(moment: MomentModel) {
        getRepo(MomentReposity::class.java).destroy(me, moment.authid)
            .subscribe({ deletedMoment.value = moment }, { it.message?.asToast() })
    }

    /** page [page] (from "1") of the comments on [authId] */
    @SuppressLint("CheckResult")
    fun getCommentList(authId: String, page: String, type: String) {
        getRepo(MomentReposity::class.java).commentList(authId, me, type, page)
            .subscribe({ commentListData.value = it }, { it.message?.asToast() })
    }

    @SuppressLint("CheckResult")
    fun getReplyList(commentId: String, page: String) {
        getRepo(MomentReposity::class.java).replyList(commentId, me, page)
            .subscribe({ replyListData.value = it }, { it.message?.asToast() })
    }

    @SuppressLint("CheckResult")
    fun addComment(authId: String, content: String, type: String) {
        getRepo(MomentReposity::class.java).comment(authId, me, type, content)
            .subscribe({ addCommentData.value = it }, ::onCommentError)
    }

    @SuppressLint("CheckResult")
    fun addReply(commentId: String, content: String) {
        getRepo(MomentReposity::class.java).reply(commentId, content, me)
            .subscribe({ addReplyData.value = it }, ::onCommentError)
    }

    private fun onCommentError(e: Throwable) {
        if (e is RenovaceException && e.code == CODE_NOBLE_ONLY) nobleTipData.value = e.message
        else e.message?.asToast()
    }

    companion object {
        private const val PAGE_SIZE = 5
        /** the server keeps this comment for nobles */
        const val CODE_NOBLE_ONLY = 4001
    }
}
