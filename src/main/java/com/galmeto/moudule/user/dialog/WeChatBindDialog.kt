/*
 * Offers WeChat binding and a switch to phone binding. Tapping the WeChat logo starts
 * authorization through SettingViewModel, which init gives the host activity. Any emission of
 * bindWxLiveData shows a toast, posts the refresh event and closes the dialog. The phone option
 * opens PhoneBindDialog and closes this one.
 */
package com.galmeto.moudule.user.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.setting.SettingViewModel

import org.greenrobot.eventbus.EventBus

class WeChatBindDialog : BaseDialogFragment(), View.OnClickListener {
    private lateinit var mVieModel: SettingViewModel
    override fun getViewLayoutId(): Int = R.layout.dialog_wechat_bind

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        mVieModel = ViewModelProviders.of(
            this,
            ViewModelFactory(requireActivity().application, arguments)
        ).get(SettingViewModel::class.java)
        mVieModel.bindWxLiveData.observe(this) {
            onBindWeChatSuccess(it)
        }
    }

    /**
     * The payload is Unit, so every emission counts as success.
     */
    private fun onBindWeChatSuccess(it: Unit) {
        Toast.makeText(requireContext(), R.string.bind_weixin_success, Toast.LENGTH_SHORT).show()
        //绑定成功通知刷新页面
        EventBus.getDefault().post(MessageEvent("BIND_SUCCESS_REFRESH_WEB"))
        dismiss()
    }

    override fun init() {
        requireView().findViewById<ImageView>(R.id.iv_wechat_logo).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_phone_bind).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        // The view model must already exist here, and the host activity must be a BaseActivity or
        // the cast throws.
        mVieModel.setActivityHandler(activity as BaseActivity<*>)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_wechat_logo -> {
                // The result comes back through bindWxLiveData, not from this call.
                mVieModel.authorizeWeiXin()
                LogUtil.debug("绑定--------》微信")
            }
            R.id.ll_phone_bind -> {
                LogUtil.debug("绑定--------》手机")
                // PhoneBindDialog can switch back to this dialog, so the two replace each other.
                PhoneBindDialog().show(parentFragmentManager)
                dismiss()
            }
            R.id.iv_cancel -> {
                dismiss()
            }
        }
    }


    /**
     * Set at construction as not cancelable and centred.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }
}
