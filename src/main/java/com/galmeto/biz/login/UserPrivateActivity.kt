/*
 * Follows the same pattern as UserAgreementActivity, under the ARouter path "/login/USER_PRIVATE"
 * with the activity_user_private layout. It has no toolbar, a back icon that calls onBackPressed,
 * and a CompatWebView showing the bundled Privacy_sc.html asset.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.widget.CompatWebView

import java.util.Locale

@Route(path = "/login/USER_PRIVATE")
class UserPrivateActivity : SimpleBaseActivity() {
    override fun isToolBarEnable(): Boolean {
        return false
    }
    override fun requestLayoutId(): Int {
        return R.layout.activity_user_private
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_user_agreement_back).setOnClickListener {
            onBackClick(it)
        }
        Locale.getDefault()
        // The asset URL is fixed; unlike the dialogs' links, it does not switch pages by country.
        findViewById<CompatWebView>(R.id.web_content).loadUrl("file:////android_asset/Privacy_sc.html")
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

}
