/*
 * Binds each ConversationItem to the conversation row layout and keeps the rows in display order.
 * convert formats one row. sortAndRefresh reorders the backing list and redraws every row, while
 * refreshNotifyItemChanged redraws a single row given its position in the data.
 */
package com.galmeto.module.chat.conv

import android.text.SpannableStringBuilder
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.emoji.EmotionHelper
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.formatTime

/** the one-to-one conversations: avatar (a tap opens the user's home), name, last message, time, unread, pin */
class ConversationListAdapter : BaseQuickAdapter<ConversationItem, BaseViewHolder>(R.layout.chat_item_conversation) {
    /**
     * item.time is in seconds, so it is multiplied by 1000 for formatTime, and a time of 0 (no
     * last message) leaves the time blank. setGone with true shows the view, so the unread badge
     * appears only above zero and the pin label only for topType 1. Taps on headIv reach the
     * adapter's child-click listener.
     */
    override fun convert(helper: BaseViewHolder, item: ConversationItem) {
        helper.setText(R.id.tvName, item.name)
            .setText(R.id.tvMessage, EmotionHelper.parseEmotions(mContext, SpannableStringBuilder(item.message)))
            .setText(R.id.tvTime, if (item.time > 0) (item.time * 1000).formatTime() else "")
            .setText(R.id.tvUnread, item.unreadMessageNum.toString())
            .setGone(R.id.tvUnread, item.unreadMessageNum > 0)
            .setGone(R.id.tvTop, item.topType == 1)
            .addOnClickListener(R.id.headIv)
    }

    /** pinned first, then the newest */
    fun sortAndRefresh() {
        // The data list is sorted in place with ORDER, so a pinned item from last week still comes
        // before an unpinned one from a minute ago. All rows are then redrawn because any of them
        // may have moved.
        data.sortWith(ConversationItem.ORDER)
        notifyDataSetChanged()
    }

    /**
     * Adapter positions count header views, so the data position is shifted by headerLayoutCount;
     * with one header, data position 0 is adapter position 1.
     */
    fun refreshNotifyItemChanged(position: Int) = notifyItemChanged(position + headerLayoutCount)
}
