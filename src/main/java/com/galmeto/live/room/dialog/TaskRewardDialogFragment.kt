/*
 * A centred dialog that shows a coin amount and an experience amount in the task_reward text; both
 * are set with setRewards before the dialog is shown.
 */
package com.galmeto.live.room.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

/** What a one-time task gave: coins and experience. */
class TaskRewardDialogFragment : BaseDialogFragment() {
    private var coin = ""
    private var exp = ""

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    /**
     * Must be called before init runs, or both values show as empty text.
     */
    fun setRewards(coin: String, exp: String) {
        this.coin = coin
        this.exp = exp
    }

    override fun getViewLayoutId() = R.layout.dialog_task_reward

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTaskReward).text = getString(R.string.task_reward, coin, exp)
    }
}
