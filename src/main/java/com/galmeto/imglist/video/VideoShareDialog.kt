/*
 * Shows a bottom-anchored, cancelable dialog for sharing one video to WeChat, WeChat Moments, QQ
 * or Qzone through IcedShare, or for reporting it. init() first restores the two parcelables from
 * the arguments, then observes VideoVm.shareLiveData, and only then asks the view model for share
 * data. The data that arrives is stored in the `share` field and in enterVideo.share. Each share
 * button builds an IcedShareEntity from that data and the video's play URL. shareListener closes
 * the dialog only after a successful share.
 */
package com.galmeto.imglist.video

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.EnterVideo
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.imglist.R

class VideoShareDialog : BaseDialogFragment() {

    companion object {
        /**
         * Both parcelables travel in the arguments Bundle, so they survive fragment recreation.
         * The keys must match the ones read in init().
         */
        fun newInstance(photoOrVideoBeen: IsmallVideoPlayAble, enterVideo: EnterVideo): VideoShareDialog {
            val videoShareDialog =
                VideoShareDialog()
            val bundle = Bundle()
            bundle.putParcelable("photoOrVideoBeen", photoOrVideoBeen)
            bundle.putParcelable("enterVideo", enterVideo)
            videoShareDialog.arguments = bundle
            return videoShareDialog
        }
    }

    /**
     * Scoped to this dialog through ViewModelProviders.of(this), so shareLiveData belongs to this
     * dialog instance. The lazy delegate creates it on first use in init().
     */
    private val _videoVm: VideoVm by lazy { ViewModelProviders.of(this).get(VideoVm::class.java) }

    /**
     * Runs at construction, so every instance is configured as bottom-gravity and cancelable.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_video_share

    private lateinit var photoOrVideoBeen: IsmallVideoPlayAble
    private lateinit var enterVideo: EnterVideo
    /**
     * Stays null until the view model delivers share data. The click handlers then fall back to
     * enterVideo.share.
     */
    private var share: VideoShare? = null

    /**
     * Uses !! on both arguments, so a missing key throws. If arguments are null, the lateinit
     * fields stay unset and the first access to them throws.
     */
    override fun init() {
        arguments?.let {
            photoOrVideoBeen = it.getParcelable("photoOrVideoBeen")!!
            enterVideo = it.getParcelable("enterVideo")!!
        }

        // Bound to this fragment's lifecycle. Writing to enterVideo.share as well means the
        // fallback in the handlers also sees the result.
        _videoVm.shareLiveData.observe(this, androidx.lifecycle.Observer {
            enterVideo.share = it
            share = it
        })

        // Called after the observer is registered, so the result is not missed.
        _videoVm.shareVideo(photoOrVideoBeen.videoId)

        requireView().findViewById<LinearLayout>(R.id.shareWeiChat).setOnClickListener {
            // Prefers freshly fetched data, then the data on enterVideo. With neither, the click
            // does nothing.
            val share = share ?: enterVideo?.share ?: return@setOnClickListener

            val thumbImg = enterVideo?.avatar ?: ""

            val entity = IcedShareEntity(PlatformType.WEIXIN)
            entity.title = share.title
            entity.description = share.desc
            // The WeChat entities put the avatar in subject, while the QQ entities below put it in
            // thumbUrl.
            entity.subject = thumbImg
            entity.url = photoOrVideoBeen.playUrl.toString()

            // Requires the dialog's context to be an Activity; the cast throws otherwise.
            IcedShare.share(context as Activity, entity, shareListener)
        }

        requireView().findViewById<LinearLayout>(R.id.shareMemory).setOnClickListener {
            val share = share ?: enterVideo?.share ?: return@setOnClickListener

            val thumbImg = enterVideo?.avatar ?: ""

            // Identical to the WeChat handler except for the target platform.
            val entity = IcedShareEntity(PlatformType.WEIXIN_MONMENT)
            entity.title = share.title
            entity.description = share.desc
            entity.subject = thumbImg
            entity.url = photoOrVideoBeen.playUrl.toString()

            IcedShare.share(context as Activity, entity, shareListener)
        }

        requireView().findViewById<LinearLayout>(R.id.shareQq).setOnClickListener {
            val share = share ?: enterVideo?.share ?: return@setOnClickListener

            val thumbImg = enterVideo?.avatar ?: ""

            val entity = IcedShareEntity(PlatformType.QQ)
            entity.title = share.title
            entity.url = photoOrVideoBeen.playUrl.toString()
            entity.description = share.desc
            entity.thumbUrl = thumbImg

            IcedShare.share(context as Activity, entity, shareListener)
        }

        requireView().findViewById<LinearLayout>(R.id.shareQzone).setOnClickListener {
            val share = share ?: enterVideo?.share ?: return@setOnClickListener

            val thumbImg = enterVideo?.avatar ?: ""

            // Identical to the QQ handler except for the target platform.
            val entity = IcedShareEntity(PlatformType.QZONE)
            entity.title = share.title
            entity.url = photoOrVideoBeen.playUrl.toString()
            entity.description = share.desc
            entity.thumbUrl = thumbImg

            IcedShare.share(context as Activity, entity, shareListener)
        }

        // Opens a list of reasons. The chosen String is sent as the report reason.
        requireView().findViewById<FrameLayout>(R.id.flReport).setOnClickListener {
            //举报
            val list = ArrayList<String>().apply {
                add("色情违规视频")
                add("政治敏感视频")
                add("视频诈骗垃圾信息")
                add("不喜欢这个视频")
                add("色情违规视频")
                add("政治敏感视频")
                add("视频诈骗垃圾信息")
            }
            ItemListDialog.newInstance(list).run {
                // Shown through childFragmentManager, so the list dialog is nested under this
                // dialog.
                show(this@VideoShareDialog.childFragmentManager)
                setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(d: DialogFragment, any: Any) {
                        // Payloads that are not a String are ignored, and nothing is reported.
                        if (any is String) {
                            _videoVm.reportVideo(photoOrVideoBeen, any)
                        }
                    }
                })
            }
        }
    }

    /**
     * Only onSuccess changes state. onError only logs and leaves the dialog open, and onCancel
     * adds nothing.
     */
    var shareListener: ShareListener = object : ShareListener() {
        override fun onSuccess() {
            super.onSuccess()
            ToastUtil.showToast(requireActivity(), "分享成功")
            // The fresh Any() carries no data. The call only tells the host that a share finished,
            // before the dialog dismisses itself.
            mDefaultListener?.onDialogPositiveClick(this@VideoShareDialog, Any())
            dismiss()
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
