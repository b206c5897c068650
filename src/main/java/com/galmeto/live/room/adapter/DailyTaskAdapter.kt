/*
 * Renders daily tasks as rows with a description, an icon, a reward line, a progress bar and a
 * status button. For three flag values, progress comes from watchTime, which is fixed at
 * construction. Other tasks use complete over target. The status field then picks the button text,
 * colors and click action, and decides whether the bar shows the computed progress or a full 100.
 * Taps go to two host callbacks set through the setters: the flag callback for unfinished tasks
 * and the item callback for claimable ones. Until a setter is called, those taps do nothing.
 */
package com.galmeto.live.room.adapter

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.DailyTask
import com.galmeto.live.R

import java.util.ArrayList

/**
 * watchTime is compared only against the thresholds 600, 30*60 and 60*60 in the progress
 * calculation below.
 */
open class DailyTaskAdapter(val watchTime: Long) : BaseQuickAdapter<DailyTask.DailyTaskBean, BaseViewHolder>(R.layout.item_daily_task, ArrayList()) {
    private var itemClickListener: ((DailyTask.DailyTaskBean) -> Unit)? = null
    private var flagClickListener: ((String) -> Unit)? = null

    public override fun convert(holder: BaseViewHolder, item: DailyTask.DailyTaskBean) {
        bindDailyTask(holder, item)
    }

    //绑定每日任务
    protected fun bindDailyTask(helper: BaseViewHolder, item: DailyTask.DailyTaskBean) {

        val cl = item
        helper.itemView.findViewById<TextView>(R.id.tvTittle).text = cl.desc
        ImageLoader.with(mContext).load(cl.image).placeholder(R.drawable.default_icon_gift_pic).into(helper.getView(R.id.ivTask))
        // Reward amounts are strings compared with "0". If both are nonzero, experience and coins
        // are shown. If one is nonzero, only that one is shown. If both are "0", the text is
        // cleared so a recycled row shows no old reward.
        if (cl.addcoin != "0" && cl.addexp != "0") {
            helper.setText(R.id.tvTaskDesc, Html.fromHtml("经验值<font color='#FF4444'>+" + cl.addexp + "</font>  金币：<font color='#FF4444'>+" + cl.addcoin + "</font>"))
        } else if (cl.addcoin != "0") {
            helper.setText(R.id.tvTaskDesc, Html.fromHtml("金币<font color='#FF4444'>+" + cl.addcoin + "</font>"))
        } else if (cl.addexp != "0") {
            helper.setText(R.id.tvTaskDesc, Html.fromHtml("经验值<font color='#FF4444'>+" + cl.addexp + "</font>"))
        } else {
            helper.setText(R.id.tvTaskDesc, "")
        }

        // For flag "4", watchTime 300 gives 300*100/600 = 50 through Long division. Anything above
        // 600 caps at 100, and exactly 600 also gives 100. Flags "5" and "8" scale the same way
        // against 1800 and 3600.
        val progres = if (item.flag == "4") {
            // 特殊处理
            if (watchTime > 600) 100 else (watchTime * 100 / 600).toInt()
        } else if (item.flag == "5") {
            // 特殊处理
            if (watchTime > 30 * 60) 100 else (watchTime * 100 / (30 * 60)).toInt()
        } else if (item.flag == "8") {
            // 特殊处理
            if (watchTime > 60 * 60) 100 else (watchTime * 100 / (60 * 60)).toInt()
        } else if (item.target == 0 && item.complete == 0L) {
            // With no target and nothing completed, status alone sets progress: 1 or lower gives
            // 0, and anything above 1 gives 100.
            if (item.status <= 1) {
                0
            } else {
                100
            }
        } else if (item.target == 0) {
            // A zero target with some completion returns 0 instead of dividing by zero.
            0
        } else {
            (item.complete * 100 / item.target).let {
                if (it > 100) 100 else it.toInt()
            }
        }

        // 领取相关状态显示满进度
        var displayProgress = 100

        // Statuses 1 and 2 leave displayProgress at 100. Only status 0 and the catch-all branch
        // show the computed value.
        when (item.status) {
            0 -> {
                //未完成，去完成
                helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = true
                helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "去完成"
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setBackgroundResource(R.drawable.shape_fff1f9_r22)
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setTextColor(mContext.getResources().getColor(R.color.color_f3455b))
                // flagClickListener is read when the button is tapped, not when the row is bound,
                // so a listener set after binding still receives taps. A null flag sends nothing.
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setOnClickListener {
                    val flag = item.flag
                    flag?.let { it1 ->
                        flagClickListener?.invoke(it1)
                    }
                }
                displayProgress = progres
            }
            1 -> {
                //已完成，未领取
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setBackgroundResource(R.drawable.shape_f3455b_ffae87_r15)
                helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "领取"
                helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = true
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setTextColor(Color.WHITE)
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setOnClickListener {
                    itemClickListener?.invoke(item)
                }
            }
            2 -> {
                //已完成，已领取
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setBackgroundResource(R.drawable.shape_e8e5e5_r15)
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setTextColor(mContext.getResources().getColor(R.color.color_B5ABAB))
                helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "已领取"
                helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = false
            }
            else -> {
                //未完成
                if (progres == 100) {
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "领取"
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = true
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).setOnClickListener {
                        itemClickListener?.invoke(item)
                    }
                } else {
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = false
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "未达成"
                    displayProgress = progres
                }

            }
        }

        // The bar and the percent label always show the same value.
        helper.itemView.findViewById<ProgressBar>(R.id.pbTaskProgress).progress = displayProgress
        helper.itemView.findViewById<TextView>(R.id.tvTaskProgress).text = displayProgress.toString() + "%"

    }
    /**
     * Because the class is open, subclasses and hosts can swap callbacks through these setters.
     * Passing null makes the matching taps do nothing.
     */
    fun setItemClickListener(listener: ((DailyTask.DailyTaskBean) -> Unit)?) {
        itemClickListener = listener
    }  fun setFlagClickListener(listener: ((String) -> Unit)?) {
        flagClickListener = listener
    }

    fun getItemClickListener(): ((DailyTask.DailyTaskBean) -> Unit)? {
        return itemClickListener
    }

    fun getFlagClickListener(): ((String) -> Unit)? {
        return flagClickListener
    }

}
