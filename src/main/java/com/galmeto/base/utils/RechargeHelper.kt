package com.galmeto.base.utils

import androidx.fragment.app.FragmentManager
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.service.recharge.RechargeType
import com.quararen.ut.helper.ActivityManager
import web.WebActivity
import web.WebDialogFragment

/** Opens the server's web cashier: over the room inside one, as its own page outside. */
object RechargeHelper {
    /**
     * [target] is the anchor or user the coins are for, [roomType] AppConstant.LiveRoomType's in or
     * out of a room, [bury] the page's statistics point; the cashier itself asks what to buy, so
     * [orderNum] and [type] are the caller's own.
     */
    fun pay(target: String, orderNum: Int, type: RechargeType, roomType: Int, bury: Int, fragmentManager: FragmentManager) {
        val model = WebTransportModel().apply {
            auid = target
            burType = bury
        }
        if (roomType == AppConstant.LiveRoomType.inLiveRoom) {
            model.url = WebUrlConfig.ROOM_PAY
            WebDialogFragment.newInstance().apply { setWebTransportModel(model) }.show(fragmentManager)
        } else {
            model.url = WebUrlConfig.PAY_PAL
            WebActivity.start(ActivityManager.getInstance().currentActivity(), model)
        }
    }
}
