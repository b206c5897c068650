/*
 * Shows a centered dialog that starts a WeChat login and closes with a toast once the view model
 * reports a successful bind. The view model is created in createViewModelAndObserveLiveData, and
 * init then uses it, so init depends on that step having run first.
 */
package com.galmeto.live.room.dialog

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asCenterToast
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.live.R
import com.galmeto.live.room.viewModel.WxBindViewModel
import kotlinx.android.synthetic.main.dialog_wxbingwx.*

class WxBindWxDialog() : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    private lateinit var viewModel: WxBindViewModel

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        // The fragment's arguments go to the factory, so the view model is built from whatever was
        // passed when the dialog was created.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(requireActivity().application, arguments)).get(WxBindViewModel::class.java)

        viewModel.bindWxLiveData.observe(this, Observer { onBindSuccess(it) })
    }


    // The emitted value is Unit, so each emission by itself signals a completed bind.
    private fun onBindSuccess(it: Unit){
        "微信绑定成功".asCenterToast()
        dismiss()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_wxbingwx
    }


    override fun init() {
        // The cast throws if the host activity is not a BaseActivity.
        viewModel.setActivityHandler(activity as BaseActivity<*>)
        tvBindWx.setOnClickListener(::onBindClick)
        close.setOnClickListener(::onCloseClick)
        dialog?.window?.attributes?.windowAnimations = com.galmeto.base.R.style.comDialogAnim
    }

    private fun onBindClick(view: View) {
        viewModel.startWeiXinLogin()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

}
