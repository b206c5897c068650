package com.galmeto.base.service.redenvelopes

import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.ext.filterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/** Red envelopes in a room: sending one, and opening one. */
open class RedEnvelopesReposity : BaseReposity<RedEnvelopesService>() {
    fun sendRoomRedPack(uid: Int, auid: String, nickname: String, money: String, num: String, type: String): Observable<RedpacketModel> =
        SimpleDataSource { apiService.sendRoomRedPack(uid, auid, nickname, money, num, type).filterHttpCode() }.fetch()

    /** the coins [uid] got from envelope [id] in [auid]'s room; a RenovaceException with the server's code when none */
    fun openRoomRedPack(uid: Int, auid: String, id: String): Observable<RoomRedpackOpenResult> =
        SimpleDataSource { apiService.openRoomRedPack(uid, auid, id).filterHttpCode() }.fetch()
}
