/*
 * Shows the account and security screen, whose rows open other routes for password, phone binding,
 * identity check and account switching. Binding WeChat goes through the view model's
 * authorizeWeiXin, and its success arrives on bindWxLiveData, which shows a toast and redraws the
 * bind labels. Each label is filled from the shared UserInfoManager.userInfo. onResume redraws the
 * bind, identity and address labels, so changes made on the routed screens appear on return.
 * setActivityHandler hands this activity to the view model.
 */
package com.galmeto.moudule.user.setting

import android.text.TextUtils
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.constants.AuthType
import com.galmeto.base.ext.phoneFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R

@Route(path = "/userCenter/AccountSafeActivity")
class AccountSafeActivity  : BaseActivity<SettingViewModel>() {
    override fun requestLayoutId(): Int = R.layout.activity_account_safe

    override fun observeLiveData() {
        viewModel.bindWxLiveData.observe(this, Observer {
            showBindWeChatSuccess(it)
        })
    }

    /**
     * The label reflects whatever isUidBindWeiXin holds in UserInfoManager when this runs.
     */
    private fun showBindWeChatSuccess(it: Unit?) {
        Toast.makeText(this, R.string.bind_weixin_success,
            Toast.LENGTH_SHORT
        ).show()

        refreshBindStatus()


    }


    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("账号与安全")

        findViewById<FrameLayout>(R.id.flModifyPwd).setOnClickListener {
            openModifyPwd(it)
        }

        findViewById<FrameLayout>(R.id.flBindPhone).setOnClickListener {
            onBindPhoneClick(it)
        }

        findViewById<FrameLayout>(R.id.flBindWeChat).setOnClickListener {
            onBindWeChatClick(it)
        }

        findViewById<FrameLayout>(R.id.flIdentity).setOnClickListener {
            openIdentityAuth(it)
        }


        findViewById<FrameLayout>(R.id.flAccount).setOnClickListener {
            openAccountSwitch(it)
        }

        viewModel.setActivityHandler(this)

    }

    private fun openModifyPwd(it: View){
        PRouter.navigate(this,"/userCenter/modifyPwdByPhone")
    }

    private fun onBindPhoneClick(it: View){

        // Elvis binds tighter than >=, so a missing user or phone counts as length 0; an 11-digit
        // number goes to bindPhone, and anything shorter or null goes to bindPhoneNew.
        if(UserInfoManager.userInfo?.cellphone?.length ?: 0 >=11){
            //已经绑定过了
            PRouter.navigate(this,"/userCenter/bindPhone")
        }else{
            //再绑定
            PRouter.navigate(this,"/userCenter/bindPhoneNew")
        }


    }

    private fun onBindWeChatClick(it: View){
        viewModel.authorizeWeiXin()
    }




    private fun openIdentityAuth(it: View){

        val postcard = ARouter.getInstance().build("/userCenter/identityAuth")

        // Only two values are passed on: OK when verified, and NotPass for every other status,
        // including auditing or not submitted.
        if( UserInfoManager.userInfo?.authStatus == AuthType.OK.type ){
            postcard.withString("authStatus",AuthType.OK.value)
        }else{
            postcard.withString("authStatus",AuthType.NotPass.value)
        }

        PRouter.navigate(this,postcard)


    }

    private fun openAccountSwitch(it: View){

        PRouter.navigate(this,"/userCenter/AccountSwitchActivity")
    }


    private fun refreshBindStatus(){
        if(UserInfoManager.userInfo?.isUidBindWeiXin == true){
            //已经绑定了微信
            findViewById<TextView>(R.id.wxBindStatus).text = getString(R.string.has_bind)
        }else{
            //还没有绑定微信
            findViewById<TextView>(R.id.wxBindStatus).text = getString(R.string.unbind)
        }

        val cellphone = UserInfoManager.userInfo?.cellphone
        // Uses the same 11-character threshold as onBindPhoneClick, so the label and the routing
        // agree on whether a phone is bound.
        if(cellphone != null && cellphone.length >= 11){
            findViewById<TextView>(R.id.phoneBindStatus).text = cellphone.phoneFormat()
        }else{
            findViewById<TextView>(R.id.phoneBindStatus).text = getString(R.string.unbind)
        }

    }

    public fun refreshIdentityStatus(){

        val userInfo = UserInfoManager.userInfo

       // A status matching none of the four types leaves the label's previous text in place, as
       // does a null user.
       if( userInfo?.authStatus  == AuthType.OK.type ){
           findViewById<TextView>(R.id.tvIdentityStatus).text = AuthType.OK.value
       }else if(userInfo?.authStatus   == AuthType.NotPass.type){
           findViewById<TextView>(R.id.tvIdentityStatus).text = AuthType.NotPass.value
       }else if(userInfo?.authStatus   == AuthType.Auditing.type){
           findViewById<TextView>(R.id.tvIdentityStatus).text = AuthType.Auditing.value
       }else if(userInfo?.authStatus   == AuthType.NotSubmit.type){
           findViewById<TextView>(R.id.tvIdentityStatus).text = AuthType.NotSubmit.value
       }
        if(userInfo?.authStatus   == AuthType.OK.type){
            //hascheck
            findViewById<ImageView>(R.id.ivIdentityBack).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.ivIdentityBack).visibility = View.VISIBLE
        }
        // Refreshing the address here means onResume, which calls this method, also keeps the city
        // label current.
        refreshAddress()

    }


    override fun onResume() {
        super.onResume()
        refreshBindStatus()

        refreshIdentityStatus()

    }

    public fun refreshAddress(){

        val userInfo = UserInfoManager.userInfo

        // With no user the label is not touched; an empty or null address shows a fixed
        // placeholder text instead.
        userInfo?.run {
            findViewById<TextView>(R.id.tvSelectCity).text = if(!TextUtils.isEmpty(userInfo.address)) userInfo.address else "火星"
        }
    }


}
