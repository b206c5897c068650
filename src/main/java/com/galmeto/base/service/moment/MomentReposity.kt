/*
 * Turns each moment, comment, share and message route of MomentService into a method that returns
 * an RxJava Observable. Every method builds a SimpleDataSource around one apiService call, runs
 * the response through an HTTP-code filter and returns fetch(). The filter is chosen by the shape
 * of the result: filterHttpCode for a single object or Unit, listFilterHttpCode where the method
 * yields a List, and listOnlyFilterHttpCode where it yields a CommonListResult. The class holds no
 * state of its own; the service comes from BaseReposity, and no method here depends on another
 * having run first.
 */
package com.galmeto.base.service.moment

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.DeleteBean
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentCommentBean
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentMsg
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.bean.ShareConfirm
import com.galmeto.base.bean.SingMomentModel
import com.galmeto.base.bean.SingShortVideo
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import io.reactivex.Observable

open class MomentReposity : BaseReposity<MomentService>() {

    /**
     * 获取动态列表
     */
    fun momentList(topic_name: String, last_id: String, uid: String, muid: String,
                   singleid: String, from_type: String, topic_sort: String, topic_id: String,
                   is_fine: String = "0", type: Int)
            : Observable<LastIdModel<MomentModel>>{
        // is_fine defaults to "0" but comes before the required type, so a caller who omits it
        // must name the later argument, e.g. momentList(..., topic_id = t, type = 1); a positional
        // call must pass all ten arguments.
        return SimpleDataSource {
            apiService.momentList(topic_name, last_id, uid, muid, singleid
                    , from_type, topic_sort, topic_id, is_fine, type).filterHttpCode()
        }.fetch()
    }

    /**
     * 获取任务动态
     */
    fun rwMomentList(topic_name: String, last_id: String, uid: String, muid: String,
                   singleid: String, from_type: String, topic_sort: String, topic_id: String,
                    is_fine: String = "0")
            : Observable<LastIdModel<MomentModel>>{
        // Sends the same query as momentList without type; here is_fine is the last parameter, so
        // a positional call can simply leave it out.
        return SimpleDataSource {
            apiService.rwMomentList(topic_name, last_id, uid, muid, singleid
                    , from_type, topic_sort, topic_id, is_fine).filterHttpCode()
        }.fetch()
    }

    /**
     * 获取短视频列表
     */
    fun shortVideo(last_id: String, uid: String): Observable<LastIdModel<MomentVideo>> {
        return SimpleDataSource {
            apiService.shortVideo(last_id, uid).filterHttpCode()
        }.fetch()
    }


    /**
     * 删除动态
     */
    fun destroy(uid: String, id: String): Observable<Unit> {
        // With a Unit result, callers learn only whether the request succeeded or failed and
        // receive no payload.
        return SimpleDataSource {
            apiService.destroy(uid, id).filterHttpCode()
        }.fetch()
    }


    /**
     * 朋友圈点赞
     */
    fun momentLike(uid: String, authid: String, tag: Int)
            : Observable<MomontLike> {
        return SimpleDataSource {
            apiService.momentLike(uid, authid, tag).filterHttpCode()
        }.fetch()
    }

    /**
     * 动态举报
     */
    fun reportMoment(uid: String, authid: String, content: String): Observable<Unit> {
        return SimpleDataSource {
            apiService.reportMoment(uid, authid, content).filterHttpCode()
        }.fetch()
    }
    /**
     * 分享获取地址
     */
    fun shareMoment(uid: String, authid: String): Observable<MomentShare> {
        return SimpleDataSource {
            apiService.shareMoment(uid, authid).filterHttpCode()
        }.fetch()
    }

    /**
     * 分享确认
     */
    fun shareConfirm(uid: String, authid: String, authRandStr: String): Observable<ShareConfirm> {
        return SimpleDataSource {
            // Takes authRandStr on top of the uid and authid that shareMoment uses; nothing in
            // this class ties the two calls together, so any required order rests with the caller.
            apiService.shareConfirm(uid, authid, authRandStr).filterHttpCode()
        }.fetch()
    }

    /**
     * Sends every id in the one authids String as a single request and returns Unit, so callers
     * see only completion or an error.
     */
    fun viewCount(authids: String): Observable<Unit> {
        return SimpleDataSource {
            apiService.viewCount(authids).filterHttpCode()
        }.fetch()
    }

    /**
     * 评论动态
     */
    fun comment(authid: String, uid: String, type:String, content: String): Observable<CommentBean> {
        return SimpleDataSource {
            // type is a String here but an Int in momentList; each is handed to the service
            // exactly as given, so parameter types must keep matching MomentService.
            apiService.comment(authid, uid, type, content).filterHttpCode()
        }.fetch()
    }

    /**
     * 获取某动态评论列表
     */
    fun commentList(authid: String, uid: String, type:String, cpi: String): Observable<MomentCommentBean> {
        return SimpleDataSource {
            apiService.commentList(authid, uid, type, cpi).filterHttpCode()
        }.fetch()
    }

    /**
     * 回复评论
     */
    fun reply(id: String, content: String, uid: String): Observable<ReplyBean> {
        return SimpleDataSource {
            apiService.reply(id, content, uid).filterHttpCode()
        }.fetch()
    }

    /**
     * 	获取某评论回复列表
     */
    fun replyList(id: String, uid: String, cpi:String): Observable<List<ReplyBean>> {
        return SimpleDataSource {
            // Uses listFilterHttpCode instead of filterHttpCode because the result is a bare
            // List<ReplyBean> rather than one object.
            apiService.replyList(id, uid, cpi).listFilterHttpCode()
        }.fetch()
    }

    /**
     * 删除评论
     */
    fun delcomment(id: String): Observable<DeleteBean> {
        return SimpleDataSource {
            apiService.delcomment(id).filterHttpCode()
        }.fetch()
    }

    /**
     * 评论点赞,取消点赞
     */
    fun commentLike(datatype: String, target: String, uid: String, id: String)
            : Observable<List<Unit>> {
        return SimpleDataSource {
            // Also filtered as a list, so the Observable carries a List<Unit>; its elements hold
            // no data, and only the outcome tells the caller anything.
            apiService.commentLike(datatype, target, uid, id).listFilterHttpCode()
        }.fetch()
    }


    /**
     * 获取单条动态
     */
    fun singmoment(singleid: String, uid: String): Observable<SingMomentModel> {
        return SimpleDataSource {
            apiService.singmoment(singleid, uid).filterHttpCode()
        }.fetch()
    }



    /**
     * 获取单个短视频
     */
    fun singleShortVideo(authid: String, uid: String): Observable<SingShortVideo> {
        return SimpleDataSource {
            apiService.singleShortVideo(authid, uid).filterHttpCode()
        }.fetch()
    }


    /**
     * 获取活动信息
     */
    fun momentActivity(uid: String, cpi: String): Observable<CommonListResult<MomentMsg>> {
        return SimpleDataSource {
            // listOnlyFilterHttpCode yields a CommonListResult<MomentMsg>, so the list arrives
            // inside its wrapper instead of as the plain List that replyList returns.
            apiService.momentActivity(uid, cpi).listOnlyFilterHttpCode()
        }.fetch()
    }


    /**
     * 获取各类消息未读数
     */
    fun getUnreadInfo(uid: String): Observable<UnReadMomentMsg> {
        return SimpleDataSource {
            apiService.getUnreadInfo(uid).filterHttpCode()
        }.fetch()
    }


    /**
     * 设置点赞,评论信息已读
     */
    fun setRead(uid: String): Observable<Unit> {
        return SimpleDataSource {
            // Only uid is sent, with no item ids, so nothing here picks which likes or comments
            // get marked as read.
            apiService.setRead(uid).filterHttpCode()
        }.fetch()
    }

}
