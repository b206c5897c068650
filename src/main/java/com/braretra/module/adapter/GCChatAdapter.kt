/*
 * Binds each chat-room row from a plain message string. Every row shows the logged-in user's
 * avatar and name from UserInfoManager, whatever the message, followed by the message text after
 * emotion parsing.
 */
package com.braretra.module.adapter

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.module_fakechat.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.emoji.EmotionHelper

class GCChatAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_chat_room) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items must be Strings; any other element type fails this cast with a ClassCastException.
        bindChatItem(holder, item as String)
    }

    protected fun bindChatItem(helper: BaseViewHolder, item: String) {
        val userImg = helper.getView<ImageView>(R.id.iv_user_img)

        // loginModel must be non-null whenever a row binds. An empty or null avatar on it switches
        // to the getUserInfo() avatar below.
        val userModel = UserInfoManager.loginModel!!
        if (!TextUtils.isEmpty(userModel.avatar)) {
            ImageLoader.with(mContext).load(UserInfoManager.loginModel!!.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .into(userImg)
        } else {
            // Fallback avatar source; getUserInfo() must also be non-null here or the !! throws.
            ImageLoader.with(mContext).load(UserInfoManager.getUserInfo()!!.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .into(userImg)
        }

        helper.setText(R.id.tv_user_name, UserInfoManager.getUserName())


        helper.setText(R.id.tv_chat_content, EmotionHelper.parseEmotions(
                helper.itemView.context,SpannableStringBuilder(item))
        )
    }
}
