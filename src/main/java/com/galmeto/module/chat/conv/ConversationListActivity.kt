package com.galmeto.module.chat.conv

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.module.chat.R

/**
 * 消息页面
 */
@Route(path = "/message/conversation")
class ConversationListActivity : SimpleBaseActivity() {
    override fun requestLayoutId(): Int {
        return R.layout.chat_activity_container
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        hideToolbar()
        supportFragmentManager.beginTransaction().run {
            replace(R.id.messageUiContainer, ConversationListFragment.newInstance("",true))
            commit()
        }
    }

}
