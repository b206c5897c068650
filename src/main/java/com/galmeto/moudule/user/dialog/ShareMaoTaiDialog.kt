/*
 * Shows a bottom dialog that shares a page to WeChat chat or Moments. On creation it asks
 * SettingViewModel to load the share data and copies each delivered title, content and cover into
 * public fields. Either share tap builds an IcedShareEntity from those fields and
 * WebUrlConfig.shareMaoTai, starts the share and dismisses at once, so only shareListener sees the
 * result. A tap on the root layout just dismisses.
 */
package com.galmeto.moudule.user.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProviders

import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.ShareMaoBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.setting.SettingViewModel

class ShareMaoTaiDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_share_maotai
    private lateinit var mVieModel: SettingViewModel
    /**
     * Holds the latest share data from the view model; the share methods read these fields at tap
     * time.
     */
    var title: String = ""
    var content: String = ""
    var cover: String = ""
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        mVieModel = ViewModelProviders.of(
            this,
            ViewModelFactory(requireActivity().application, arguments)
        ).get(SettingViewModel::class.java)
        mVieModel.loadShareMaoInformation()
        mVieModel.shareMaoInformationLiveData.observe(this) {
            onShareBeanChanged(it)
        }
    }

    /**
     * Each new bean overwrites all three fields, so a share uses whatever data arrived last.
     */
    private fun onShareBeanChanged(it: ShareMaoBean) {
        title = it.title
        content = it.content
        cover = it.cover
    }

    /**
     * Set at construction as cancelable and anchored to the bottom.
     */
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    private fun onRootClick(view: View) {
        dismiss()
    }

    override fun init() {
        requireView().findViewById<RelativeLayout>(R.id.rlRoot).setOnClickListener {
            onRootClick(it)
        }
        requireView().findViewById<LinearLayout>(R.id.shareWeiChat).setOnClickListener{
            shareToWeChat(it)
        }
        requireView().findViewById<LinearLayout>(R.id.shareMemory).setOnClickListener {
            shareToMoments(it)
        }
    }

    private fun shareToWeChat(view: View) {
        // Content fills both text and description, and the cover value goes into subject.
        val shareEntity = IcedShareEntity(PlatformType.WEIXIN)
        shareEntity.title = title
        shareEntity.text = content
        shareEntity.description = content
        shareEntity.subject = cover
        shareEntity.url = WebUrlConfig.shareMaoTai
        IcedShare.share(requireActivity(), shareEntity, shareListener)
        // Dismisses right after starting the share; the result's toast goes through the app.
        dismiss()
    }
    private fun shareToMoments(view: View) {
        // Builds the same entity as shareToWeChat except for the platform type.
        val shareEntity = IcedShareEntity(PlatformType.WEIXIN_MONMENT)
        shareEntity.title = title
        shareEntity.text = content
        shareEntity.description = content
        shareEntity.subject = cover
        shareEntity.url = WebUrlConfig.shareMaoTai
        IcedShare.share(requireActivity(), shareEntity, shareListener)
        dismiss()
    }

    /**
     * Success shows a toast, an error is only logged, and a cancel only calls the base method.
     */
    var shareListener: ShareListener = object : ShareListener() {
        override fun onSuccess() {
            super.onSuccess()
            ToastUtil.showToast(AppCache.getContext(), "分享成功")
        }

        override fun onError(errorMsg: String) {
            super.onError(errorMsg)
            LogUtil.e("onError-->$errorMsg")
        }

        override fun onCancel() {
            super.onCancel()
        }
    }

}
