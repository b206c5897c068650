package com.galmeto.module.chat.office

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.module.chat.R
import com.galmeto.module.chat.ext.formatTime

/** the notices: time, title and text; a tap on the card opens its link */
class OfficialMessageAdapter : BaseQuickAdapter<OfficialMsgBean, BaseViewHolder>(R.layout.chat_item_official) {
    override fun convert(helper: BaseViewHolder, item: OfficialMsgBean) {
        helper.setText(R.id.tvTime, (item.init_time * 1000).formatTime())
            .setText(R.id.tvTitle, item.title)
            .setText(R.id.tvContent, item.content)
            .addOnClickListener(R.id.contentView)
    }
}
