/*
 * Binds broadcast strings into rows and highlights only the newest one. When the row at the last
 * adapter position is bound, the previously highlighted row is deselected and the new row is
 * selected one second later. selectedView remembers the current row so rebinding the same row
 * queues no second selection.
 */
package com.quararen.game

import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GameBrodacstAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.game_item_brodcast, ArrayList()) {
    var selectedView:View?=null

    override fun convert(holder: BaseViewHolder, item:String) {
        convertBroadcast(holder, item)
    }

    /**
     * 抽奖结果广播消息:
     */
    protected fun convertBroadcast(helper: BaseViewHolder, item: String) {
        helper.itemView.findViewById<TextView>(R.id.tvGameBroadcast).setText(item)
        /**
         * 始终始终选中最新的结果
         */
        if (helper.adapterPosition == data.size - 1) {
            /**
             * 取消之前选中了的View;
             * 再选中当前View
             */

            if (selectedView!=helper.itemView){
                selectedView?.isSelected=false
                // The selection and focus request run after a one-second delay, not during
                // binding.
                helper.itemView.postDelayed(Runnable {
                    selectHolder(helper)
                },1000L)
            }
            Log.d("helper", "{" + helper.getAdapterPosition() + " " + item + "}" + "mView.isSelected = true  ")
            // Recorded at once, before the delayed selection runs, so a rebind in that second is
            // treated as the same row.
            selectedView=helper.itemView
        }
    }

    private fun selectHolder(helper: BaseViewHolder) {
        helper.itemView.isSelected=true
        helper.itemView.requestFocus()
    }
}
