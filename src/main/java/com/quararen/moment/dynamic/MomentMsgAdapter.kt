/*
 * Binds a row for a like or comment someone left on the user's moment. It shows the sender's name
 * and avatar, what they wrote, and the text of that moment.
 */
package com.quararen.moment.dynamic

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentMsg
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

/** A like or comment on the user's moment: who, what they said, and on which moment. */
class MomentMsgAdapter : BaseQuickAdapter<MomentMsg, BaseViewHolder>(R.layout.item_moment_msg, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: MomentMsg) {
        // For type "like", a fixed phrase replaces item.content. Every other type shows the
        // content as sent.
        helper.setText(R.id.tvName, item.nickname)
            .setText(R.id.tvContent, if (item.type == "like") "赞了你的动态" else item.content)
            .setText(R.id.tvMoment, item.moment_content)
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small)
            .into(helper.getView<ImageView>(R.id.ivAvatar))
    }
}
