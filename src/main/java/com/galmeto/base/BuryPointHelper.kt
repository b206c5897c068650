/*
 * Reads and writes per-day, per-user markers in the app's preference store, each stored as a
 * timestamp plus a user id under keys built from a config prefix. The check returns true only when
 * both stored values match the current day and user.
 */
package com.galmeto.base

import android.annotation.SuppressLint
import com.quararen.ut.SpUtil
import com.quararen.ut.TimeUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import java.util.Date

object BuryPointHelper {

    /**
     * Prefixes joined to the SPConstant key suffixes, giving each prefix its own timestamp and
     * user id entries.
     */
    private const val CONFIG_LIVE_GIFT = "isBuryGift_"
    private const val CONFIG_LIVE_GIFT_SEND_GIFT = "isBuryGiftSend_"

    @SuppressLint("CheckResult")
    fun buryStatistic(type:Int) {
    }

    // 检查当天是否已经进行了埋点上报
    private fun isBuryTimeByOneUserId(config: String): Boolean {
        val isToday = TimeUtil.c(
            Date(SpUtil.getInstance(SPConstant.AppConfig.SpName)
                .get(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY, 0L)), Date()
        )
        //缓存的userId
        var cacheUserId =
            SpUtil.getInstance(SPConstant.AppConfig.SpName)
                .get(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_USERID, "")
        // An unset timestamp defaults to 0L; true needs both the day comparison and the stored
        // user id to match.
        if (isToday && cacheUserId == (UserInfoManager.userInfo?.uid?:"")) {
            return true
        }
        return false
    }

    /**
     * 保存当天已经进行过埋点上报时间
     */
    private fun saveBuryTimeByUesrId(config: String) {
        // Both keys are written together so the pair read by the check always comes from the same
        // save.
        SpUtil.getInstance(SPConstant.AppConfig.SpName)
            .put(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY, System.currentTimeMillis())
        SpUtil.getInstance(SPConstant.AppConfig.SpName)
            .put(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_USERID, UserInfoManager.userInfo?.uid ?: "")
    }
}
