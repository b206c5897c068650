/*
 * Binds each prize in a lucky-pan result list to a row that shows its image, its message and a
 * highlighted or plain background. Each row's style depends on where its item sits in the
 * adapter's `data`.
 */
package com.quararen.game.luckypan.result

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.game.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LuckyPanResult

class LuckyResultAdapter : BaseQuickAdapter<LuckyPanResult.TotalBean, BaseViewHolder>(R.layout.game_item_lucky_result, arrayListOf()) {
      override fun convert(helper: BaseViewHolder, item: LuckyPanResult.TotalBean) {
            bindWinItem(helper, item)
      }

      /***********************************数据绑定***************************************** */
      /**
       * 绑定奖品
       */
      protected fun bindWinItem(helper: BaseViewHolder, item: LuckyPanResult.TotalBean) {
            // The position is found by searching `data` with `indexOf`, which uses equality. If an
            // equal item appears earlier in the list, that earlier index is used, and the
            // highlight follows it.
            val pox = data.indexOf(item)
            // Only positions 0 and 1 get the active background; all later positions, and -1 if the
            // item is not found, get the normal one.
            if (pox == 0 || pox == 1) {
                  helper.itemView.findViewById<FrameLayout>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_popup_list_active)
            } else {
                  helper.itemView.findViewById<FrameLayout>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_popup_list_normal)
            }
            ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.ivWin))
            helper.itemView.findViewById<TextView>(R.id.tvWinName).text = item.msg
      }
}
