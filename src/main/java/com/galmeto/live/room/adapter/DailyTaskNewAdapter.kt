package com.galmeto.live.room.adapter

import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.DailyTask

/**
 * The task centre's list of daily (type 1) or one-time (0) tasks, as DailyTaskAdapter shows them:
 * "to do" hands on where the task's action goes, "claim" the task to claim.
 */
class DailyTaskNewAdapter(val type: Int) : DailyTaskAdapter(BaseApplication.getWatchTime().toLong()) {
    private var buyCard = false

    fun setBuyCardFlag(isBuyCard: Boolean) {
        buyCard = isBuyCard
    }

    /** (flag, finishTimes, grabType, cardNum, taskType) of the task whose action was tapped */
    fun setTaskOperationListener(listener: (String, Int, String, Int, String) -> Unit) {
        setFlagClickListener { flag ->
            val task = data.first { it.flag == flag }
            listener(flag, task.finishTimes, task.grabType.orEmpty(), task.cardNum, task.taskType.orEmpty())
        }
    }

    fun setTaskClickListener(listener: (DailyTask.DailyTaskBean) -> Unit) = setItemClickListener(listener)
}
