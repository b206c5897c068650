/*
 * Checks a second password entry against the first and, when they match, asks YouthViewModle to
 * turn youth mode on. The first entry arrives as the prePassword extra, which ARouter injects in
 * setViewData, and a tap on next compares the field with it. A match sends inputPwd as an Int to
 * startAdolescentMode. observeLiveData moves on to YouthModeActivity once startAdolescentData
 * turns true. A mismatch shows a toast and clears the inputs.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import kotlin.jvm.JvmField

@Route(path = "/Youth/YouthSetpasswordAgainActivity")
class YouthSetpasswordAgainActivity :
    BasePasswordActivity<YouthViewModle>() {

    override fun observeLiveData() {
        viewModel.startAdolescentData.observe(this, Observer {
            navigateOnSuccess(it)
        })
    }

    /**
     * Only true navigates. False, posted after a failed request that already showed a toast, and
     * null both leave the user on this screen.
     */
    private fun navigateOnSuccess(it: Boolean?) {
        if (it != null) {
            if(it){
                PRouter.navigate(this, "/Youth/YouthModeActivity")
            }
        }

    }

    @JvmField
    @Autowired(required = true)
    var prePassword: String? = null

    override fun onPasswordReset() {
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_set_password_again
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        // Fills prePassword from the intent so the click handler has a value to compare against.
        ARouter.getInstance().inject(this)
        setTitle("青少年模式")
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            verifyPassword(it)
        }


    }

    private fun verifyPassword(v: View) {
        // If prePassword is null, the comparison is always false, so every attempt ends in the
        // mismatch branch.
        if (findViewById<EditText>(R.id.etInputPwd).text.toString() == prePassword) {
            viewModel.startAdolescentMode(inputPwd.toInt())
        } else {

            ToastUtil.showToast(this, "密码输入不一致，请重新输入")
            // Clears each view in tvPwds as well as the hidden input, so the user retypes the
            // whole password.
            for (pwdView in tvPwds) {
                pwdView.setText("")
            }
            findViewById<EditText>(R.id.etInputPwd).setText("")
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
    }

}
