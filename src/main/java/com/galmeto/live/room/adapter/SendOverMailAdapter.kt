/*
 * Binds each sent-mail record to a list row: the title names the recipient by a nickname cut to
 * five characters, and the time row shows init_time after MailUtils converts it to a date and
 * formats it.
 */
package com.galmeto.live.room.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.SendMailOverBean
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailUtils

class SendOverMailAdapter :
    BaseQuickAdapter<SendMailOverBean, BaseViewHolder>(R.layout.item_send_over_mail, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: SendMailOverBean) {
        bindMailItem(helper, item)
    }

    protected fun bindMailItem(helper: BaseViewHolder, item: SendMailOverBean) {
        // A nickname such as "Alexander" is shortened to "Alexa...", while one of five characters
        // or fewer is kept whole.
        helper.setText(
            R.id.tvMailTitle,
            "发送给${item.to_nickname.uiNicknameShort()}的邮件"
        )
        val timeDate = MailUtils.toDate(item.init_time)
        helper.itemView.findViewById<TextView>(R.id.tvTime).text =
            MailUtils.formatDate(timeDate)
    }

    // Keeps at most five characters and appends an ellipsis when cut
    private fun String.uiNicknameShort() = if (length > 5) {
        "${substring(0, 5)}..."
    } else {
        this
    }

}
