/*
 * Screen that turns youth mode off. Tapping btn_next sends the typed digits to
 * closeAdolescentMode, and the closeAdolescentData result decides what follows. On true, it shows
 * a toast, clears the flag on the stored login model, passes that model to
 * EnvironmentConfig.onLogin and opens /main/main. On false, it empties the digit boxes and the
 * field, and a null result is ignored.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager

@Route(path = "/Youth/CloseYouthActivity")
class CloseYouthActivity : BasePasswordActivity<YouthViewModle?>() {
    override fun observeLiveData() {
        viewModel!!.closeAdolescentData.observe(this) { aBoolean: Boolean? -> onYouthModeToggled(aBoolean) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "关闭青少年模式"
        findViewById<Button>(R.id.btn_next).setOnClickListener { view: View -> onNextClicked(view) }
        findViewById<TextView>(R.id.tv_forget_psd)
            .setOnClickListener { view: View -> onForgetPasswordClicked(view) }
    }

    private fun onNextClicked(view: View) {
        // btn_next is enabled only at four characters, and toInt drops leading zeros, so "0042" is
        // sent as 42.
        viewModel!!.closeAdolescentMode(inputPwd.toInt())
    }

    private fun onForgetPasswordClicked(view: View) {
        PRouter.navigate(this, "/Youth/YouthForgetPsdActivity")
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_colse_password_one
    }

    private fun onYouthModeToggled(result: Boolean?) {
        if (result != null) {
            if (result) {
                ToastUtil.showToast(this, "关闭青少年模式成功")
                // The !! throws if no login model is stored.
                val loginModel = UserInfoManager.getLoginModel()!!
                loginModel.setOpenAdolescent(false)
                EnvironmentConfig.onLogin(loginModel)
                PRouter.navigate(this, "/main/main")
            } else {
                for (pwdView in tvPwds) {
                    pwdView.text = ""
                }
                val editText = findViewById<EditText>(R.id.etInputPwd)
                // Clearing the field also runs the base watcher, which disables btn_next and calls
                // onPasswordReset.
                editText.setText("")
            }
        }
    }
}
