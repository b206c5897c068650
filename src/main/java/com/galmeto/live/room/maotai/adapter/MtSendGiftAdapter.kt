/*
 * Lists join rows one line each: nickname, description and count. For example, a count of 3 ends
 * the line with "x3".
 */
package com.galmeto.live.room.maotai.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MtGrabFlowBean
import com.galmeto.live.R

/** Who joined the Maotai round, and with how many. */
class MtSendGiftAdapter : BaseQuickAdapter<MtGrabFlowBean, BaseViewHolder>(R.layout.item_mt_send_gift, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: MtGrabFlowBean) {
        helper.setText(R.id.tvMtLine, "${item.nickname} ${item.grab_desc} x${item.grab_num}")
    }
}
