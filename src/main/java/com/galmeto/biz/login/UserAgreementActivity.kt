/*
 * Full-screen page without a toolbar, reached through the ARouter path "/login/UserAgreement". It
 * shows the bundled lanprotocol_sc.html asset in a CompatWebView and returns through onBackPressed
 * when its back icon is tapped.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.widget.CompatWebView

@Route(path = "/login/UserAgreement")
class UserAgreementActivity : SimpleBaseActivity() {
    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_agreement
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_user_agreement_back).setOnClickListener {
            onBackClick(it)
        }
        // Loaded from the APK's assets, so no network is involved, and the page is the same for
        // every locale.
        findViewById<CompatWebView>(R.id.web_content).loadUrl("file:////android_asset/lanprotocol_sc.html")
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

}
