/*
 * Lets the user change the password by entering a uid, the current password and a new one, then
 * passes them to ModifyPwdViewModel.modifyPassword. One TextWatcher is shared by all three fields,
 * so every edit re-runs refreshOkButton and shows or hides the two display checkboxes.
 * observeLiveData reacts to the view model's results: success closes ModifyPwdByPhoneActivity if
 * it is open and shows a success dialog, and failure shows a failure dialog. A link routes to the
 * phone-code screen, which routes back here.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.dialog.DialogPwdFailed
import com.galmeto.moudule.user.dialog.DialogPwdSuc
import kotlinx.android.synthetic.main.activity_modify_orignal_pwd.*

/**
 * 通过原密码修改密码
 */
@Route(path = "/userCenter/modifyPwd")
class ModifyOriginalPwdActivity : BaseActivity<ModifyPwdViewModel>() {


    // Each dialog is created once per activity instance and reused; the observers check isAdded so
    // a repeated LiveData event does not show the same dialog twice.
    val successDialog = DialogPwdSuc()
    val failedDialog = DialogPwdFailed()

    /**
     * add input change listener
     */
    private val textWatcher = object : TextWatcher {
        // The same watcher is attached to all three fields and reads all of them rather than s, so
        // any single edit rechecks the whole form.
        override fun afterTextChanged(s: Editable?) {
            refreshOkButton()
            val length = etOldPassword.text.length
            if (length != 0) {
                cbDisplay.visibility = View.VISIBLE;
            } else {
                cbDisplay.visibility = View.GONE;
            }
            val newPasswordLength = etNewPassword.text.length
            if (newPasswordLength != 0) {
                cbDisplay1.visibility = View.VISIBLE;
            } else {
                cbDisplay1.visibility = View.GONE;
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun observeLiveData() {
        viewModel.let {
            // Both password screens can be on the back stack, since each routes to the other; on
            // success the phone-code one is finished while this activity stays open under the
            // dialog.
            it.finishLiveData.observe(this@ModifyOriginalPwdActivity) {
                ActivityManager.getInstance().finishActivity(ModifyPwdByPhoneActivity::class.java)
                if (!successDialog.isAdded) {
                    successDialog.show(supportFragmentManager)
                }
            }
            it.FailedLiveData.observe(this@ModifyOriginalPwdActivity) {
                if (!failedDialog.isAdded) {
                    failedDialog.show(supportFragmentManager)
                }
            }
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_modify_orignal_pwd
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("")
        // Stays disabled until refreshOkButton accepts the input; the setText of a stored uid
        // below fires the watcher and re-evaluates it.
        btnOk.isEnabled = false
        etUid.addTextChangedListener(textWatcher)
        etOldPassword.addTextChangedListener(textWatcher)
        etNewPassword.addTextChangedListener(textWatcher)
        val sUid = UserInfoManager.userInfo?.uid
        // A null or empty stored uid leaves the field blank.
        if (sUid != null && sUid.length >= 1) {
            etUid.setText(sUid)
        }
        btnOk.setOnClickListener {
            val uid = etUid.text.toString();
            val oldPassword = etOldPassword.text.toString();
            val newPassword = etNewPassword.text.toString();
            // Sends the raw text with no further checks here; the button is only enabled after
            // refreshOkButton has accepted the three fields.
            viewModel.modifyPassword(uid,oldPassword,newPassword);
        }
        ll_modify_pwd_by_former.setOnClickListener {
            PRouter.navigate(this@ModifyOriginalPwdActivity, "/userCenter/modifyPwdByPhone")
        }
        cbDisplay.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {//如果选中，显示密码
                etNewPassword.transformationMethod = HideReturnsTransformationMethod.getInstance();
            } else {//否则隐藏密码
                etNewPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance();
            }
        }
        cbDisplay1.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {//如果选中，显示密码
                etOldPassword.transformationMethod = HideReturnsTransformationMethod.getInstance();
            } else {//否则隐藏密码
                etOldPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance();
            }
        }
    }

    /**
     * 对按钮状态更新
     */
    private fun refreshOkButton() {
        val noOid = etUid.text.length != 0
        val noCode = etOldPassword.text.length != 0
        // Needs at least 8 characters: a 7-character new password makes length > 7 false and keeps
        // the button disabled.
        val placeOrdered = etNewPassword.text.length != 0 && etNewPassword.text.length > 7

        // All three must hold, e.g. with uid and old password filled, a 5-character new password
        // still leaves btnOk disabled.
        btnOk.isEnabled = noOid && noCode && placeOrdered
    }
}
