/*
 * Help page for users who cannot close youth mode without their password. It shows the user's ID
 * and a sentence whose last words form a red, underlined link. Tapping the link opens the
 * customer-service chat, passing the user's ID, name and avatar, the phone brand and build
 * version, and a platform-and-channel tag taken from BaseApplication. The link acts only when
 * UserInfoManager holds user info.
 */
package com.talbevia.live.activity.Youth

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager

@Route(path = "/Youth/YouthForgetPsdActivity")
class YouthForgetPsdActivity : BaseActivity<MainViewModel?>() {
    override fun observeLiveData() {
    }

    override fun requestLayoutId(): Int {
        return R.layout.youth_forgetpsd_activity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "关闭青少年模式"
        val tv_id = findViewById<TextView>(R.id.tv_id)
        tv_id.text = "您的ID是： " + UserInfoManager.getUserId()
        initContentSpan()
    }

    /**
     * 设置可点击联系客服的提示文本
     */
    private fun initContentSpan() {
        // The sentence is 23 characters long and ends in 联系客服. The span from ss.length - 4 to
        // ss.length therefore covers 19 to 23, which is just those four characters.
        val mConnectServantStr = "若您需要重置密码以关闭青少年模式，请您联系客服"
        val ss = SpannableString(mConnectServantStr)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Without user info a tap does nothing.
                if (UserInfoManager.getUserInfo() != null) {
                    CustomerserviceManager.getInstance().openCustomerService(
                        AppCache.getApplication(),
                        UserInfoManager.getUserId().toString(),
                        UserInfoManager.getUserName(),
                        UserInfoManager.getUserInfo()?.getAvatar(),
                        "",
                        "官方客服",
                        Utility.getPhoneBrand() + Utility.getBuildVersion(),
                        "平台 " + BaseApplication.getAppId() + "渠道 " + BaseApplication.getChanic()
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Red with an underline marks the span as the clickable part.
                ds.color = Color.RED
                ds.isUnderlineText = true
            }
        }, ss.length - 4, ss.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvContent = findViewById<TextView>(R.id.tvContent)
        // A transparent highlight stops the tapped text from flashing a background colour.
        tvContent.highlightColor = Color.TRANSPARENT
        tvContent.text = ss
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }
}
