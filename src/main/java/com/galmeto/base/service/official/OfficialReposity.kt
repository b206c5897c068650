/*
 * Wraps OfficialService calls for official messages. Each method calls apiService inside a
 * SimpleDataSource lambda, passes the Observable through listFilterHttpCode or filterHttpCode, and
 * returns the result of fetch().
 */
package com.galmeto.base.service.official

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

class OfficialReposity : BaseReposity<OfficialService>() {


    /**
     *
     * 官方消息
     * num 1 服务通知  num2系统消息 两个新官方消息对应的数字
     * posi 进入官方消息 需要指定位置
     */
    fun getOfficialLastMessage(num: Int, posi: Int = 1): Observable<List<OfficialMsgBean>> =
            SimpleDataSource {
                apiService.getOfficialLastMessage(num, posi).listFilterHttpCode()
            }.fetch()

    /**
     *
     * 读消息
     * posi 读取位置，默认 list
     */
    fun markOfficialMessageRead(uid: Int, last_id: Int, posi: String = "list"): Observable<List<OfficialMsgBean>> =
            SimpleDataSource {
                // Returns the same message list type as getOfficialLastMessage, so the read call
                // goes through the same listFilterHttpCode step.
                apiService.markOfficialMessageRead(uid, last_id, posi).listFilterHttpCode()
            }.fetch()


    /**
     * 1服务通知
     * num msg num 2 系统消息
     */
    fun getUnReadSystemmsg(num: Int): Observable<String> =
            SimpleDataSource {
                // The single String result goes through filterHttpCode rather than the list
                // variant.
                apiService.getUnReadSystemmsg(num).filterHttpCode()
            }.fetch()

}
