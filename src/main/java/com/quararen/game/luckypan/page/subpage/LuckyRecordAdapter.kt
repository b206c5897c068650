/*
 * Binds each LuckyRecord to a row that shows its content text and its init_time formatted as a
 * date-time.
 */
package com.quararen.game.luckypan.page.subpage

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.game.R
import com.galmeto.base.bean.LuckyRecord
import java.text.SimpleDateFormat
import java.util.Date

class LuckyRecordAdapter : BaseQuickAdapter<LuckyRecord, BaseViewHolder>(R.layout.game_item_record, mutableListOf()) {


    override fun convert(helper: BaseViewHolder, item: LuckyRecord) {
        bindRecord(helper, item)
    }

    protected fun bindRecord(helper: BaseViewHolder, item: LuckyRecord){
        helper.itemView.findViewById<TextView>(R.id.tvRecord).text = item.content

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // init_time is taken as seconds and multiplied by 1000 to give the milliseconds Date
        // expects; for example, 60 becomes 60,000 ms. A new SimpleDateFormat is built for each row
        // and uses the device default locale and time zone.
        val time = item.init_time.toLong() * 1000
        val timeStr = sdf.format(Date(time))
        helper.itemView.findViewById<TextView>(R.id.tvRecordTime).text = timeStr
    }

}
