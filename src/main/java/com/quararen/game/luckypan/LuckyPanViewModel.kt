package com.quararen.game.luckypan

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.base.bean.LuckyRecord
import com.galmeto.base.bean.MopointsBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.reloadCoins
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.game.GameReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The lucky wheels (type 1 lucky, 2 silver, 3 gold): a draw of [LuckyDraw.amount] rounds, the
 * energy bars, the gold wheel's free draws and the records.
 */
class LuckyPanViewModel(application: Application) : BaseViewModel(application) {
    /** a draw's answer and how many rounds it turns */
    class LuckyDraw(val result: LuckyPanResult, val amount: Int)

    val luckyResult = MutableLiveData<LuckyDraw>()
    val energyProgress = MutableLiveData<Double>()
    private val mopoints = MutableLiveData<CommonParseModel<MopointsBean>>()
    val recordResult = MutableLiveData<CommonListResult<LuckyRecord>?>()

    fun getLuckyPanResultData() = luckyResult

    fun getMopointsData() = mopoints

    private val repo get() = getRepo(GameReposity::class.java)
    private val uid get() = UserInfoManager.getUserId()

    /** [count] rounds of wheel [type]; [drawType] 1 pays them with the gold wheel's free draws */
    @SuppressLint("CheckResult")
    fun draw(type: Int, count: Int, drawType: Int) {
        repo.buyTurnplate(uid, type, count, PRICES[type] ?: 0, drawType).subscribe({ result ->
            // the coins left are read again before the wheel turns, so the page shows them
            reloadCoins { luckyResult.value = LuckyDraw(result!!, count) }
        }, { it.message?.asToast(getApplication()) })
    }

    /** the energy bar of wheel [type] */
    @SuppressLint("CheckResult")
    fun loadEnergy(type: String) {
        repo.getTurnplateTechfit(uid).subscribe({
            it?.let { energy -> energyProgress.value = if (type == "3") energy.gold else energy.silver }
        }, {})
    }

    /** the gold wheel's free draws */
    @SuppressLint("CheckResult")
    fun fetchMopoints() {
        repo.getMopoints(uid, "3").subscribe({ mopoints.value = it }, {})
    }

    @SuppressLint("CheckResult")
    fun requestRecords(page: Int) {
        repo.getTurnplateRecordLog(uid, page).subscribe({ recordResult.value = it }, { recordResult.value = null })
    }

    companion object {
        /** a round's coins on each wheel, as the pages ask for them */
        private val PRICES = mapOf(1 to 1000, 2 to 1000, 3 to 100000)
    }
}
