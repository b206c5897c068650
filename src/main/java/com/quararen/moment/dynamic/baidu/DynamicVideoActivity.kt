/*
 * Plays one video moment full screen and shows its author, text, time and counters, with like,
 * follow, share, comment, gift and delete actions. ARouter injects the MomentModel first, and
 * almost every later step dereferences it with !!, so injection must come before any other use.
 * Server work goes through DynamicVm. Results return either as LifeCircleCall callbacks or as
 * LiveData observed in observeLiveData. Both paths redraw through bindMoment or by setting single
 * labels. Comment, gift, share and more actions open dialogs on supportFragmentManager.
 */
package com.quararen.moment.dynamic.baidu

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.hapi.player.PlayerStatusListener
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicCommentDialog
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.MyDynamicMoreDialog
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.OsInfoUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.videolsit.SmallVideoCtroller
import kotlinx.android.synthetic.main.activity_dynamic_video.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 动态视频页
 */
@Route(path = "/Dynamic/DynamicVideo")
class DynamicVideoActivity : BaseActivity<DynamicVm>(), View.OnClickListener {
    /**
     * Filled from the route extra "DynamicItem" by the ARouter.inject call in initView; it stays
     * null until then, so nothing may read it earlier.
     */
    @Autowired(name = "DynamicItem", required = true)
    @JvmField
    var moment: MomentModel? = null

    /**
     * Controller view that is attached to mVideoPlayer and bound as its PlayerStatusListener; it
     * is assigned in initView.
     */
    private var videoController: SmallVideoCtroller? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic_video
    }

    override fun initView(view: View?) {
        super.initView(view)
        StatusBarUtil.transparentStatusBar(this)
        // On devices that OsInfoUtil flags, translucent navigation is cleared and the layout is
        // extended under the status bar through system UI flags.
        if (OsInfoUtil.needFixStatusBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Must run before the first moment!! read below, otherwise every access throws.
        ARouter.getInstance().inject(this)
        // Lets the player follow the activity lifecycle through its observer callbacks.
        lifecycle.addObserver(mVideoPlayer)
        // These two blocks act only when a controller is already held from an earlier initView
        // call; on a first call the field is still null and both are skipped.
        val onDestroyController = this.videoController
        if (onDestroyController != null) {
            onDestroyController.detach()
        }
        if (videoController != null) {
            mVideoPlayer.bindPlayerStatusListener(videoController as PlayerStatusListener, false)
        }
        videoController = findViewById(R.id.smallVideoController)
        // Toggle between pause and resume
        smallVideoController.setOnClickListener {
            // Playing → pause; not playing but paused → resume; any other state, such as not yet
            // started, is left as it is.
            if (!mVideoPlayer.isPlaying()) {
                if (mVideoPlayer.isPaused()) {
                    mVideoPlayer.resume()
                }
            } else {
                mVideoPlayer.pause()
            }
        }
        if (videoController != null) {
            mVideoPlayer.bindPlayerStatusListener(videoController as PlayerStatusListener, true)
            videoController?.attach(mVideoPlayer)

            // An empty video_path leaves the player without a source and does not start playback.
            if (moment!!.video_path.isNotEmpty()) {
                mVideoPlayer.setUp(Uri.parse(moment!!.video_path), null, false)
                mVideoPlayer.startPlay()
            }
        }


        tvFollow.setOnClickListener(this)
        tvLike.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        tvComment.setOnClickListener(this)
        tvGift.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvName.text = moment!!.nickname
        tvContent.text = moment!!.content
        bindMoment(moment!!)
        ivHead.setOnClickListener(this)
        ivHead.load(moment!!.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
        // init_time holds epoch seconds as a string and is multiplied by 1000 for Date, e.g.
        // "1700000000" becomes 1700000000000 ms; a non-numeric value would make toLong throw.
        if (!TextUtils.isEmpty(moment!!.init_time)) {
            val format = SimpleDateFormat("")
            val date = format.format(Date(moment!!.init_time.toLong() * 1000))
            tvNameCity.text = date + " " + (if (TextUtils.isEmpty(moment!!.address)) "" else "" + moment!!.address)
        }

        tv_view_num.text = "${moment!!.view_num}"
        // The view is reported, then the full detail is fetched; a non-null result goes through
        // bindMoment, so server counts replace the values passed in with the route.
        viewModel.reportView(moment!!.authid)
        viewModel.getMomentDetail(moment!!.authid, LifeCircleCall(this, {
            if (it != null) {
                bindMoment(it)
            }
        }))
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {
        // Fires after deleteMoment, which the more dialog's confirm starts; the page shows a toast
        // and closes.
        viewModel.deleteResult().observe(this) {
            "".asToast()
            finish()
        }

        viewModel.followResult().observe(this) {
            if (it) {
                ToastUtil.showToast(this@DynamicVideoActivity, "")
                // The local flag is updated so the next tap on tvFollow sends the opposite
                // request; the style here must match the followed branch of bindMoment.
                moment!!.isIsfollow = true
                tvFollow.text = ""
                tvFollow.setTextColor(resources.getColor(R.color.color_d9d9d9))
                tvFollow.setBackgroundResource(R.drawable.bg_bfbfbf_r4)
            }
        }

        viewModel.unfollowResult().observe(this) {
            if (it) {
                ToastUtil.showToast(this@DynamicVideoActivity, "取消关注成功")
                // Mirrors the follow observer and the unfollowed branch of bindMoment.
                moment!!.isIsfollow = false
                tvFollow.text = ""
                tvFollow.setTextColor(resources.getColor(R.color.color_ff4444))
                tvFollow.setBackgroundResource(R.drawable.shape_stroke_ffff4444_4radius)
            }
        }
    }

    /**
     * Writes the counters and the like and follow states from the given model without changing the
     * moment field, so the injected model keeps its own values.
     */
    private fun bindMoment(momentModel: MomentModel) {
        tvLike.text = "" + momentModel.like_num
        tvLike.isSelected = momentModel.isIs_like
        tvShare.text = "" + momentModel.share_num
        tvComment.text = "" + momentModel.comment_num
        tvGift.text = "" + momentModel.gift_num
        if (momentModel.isIsfollow) {
            tvFollow.text = ""
            tvFollow.setTextColor(resources.getColor(R.color.color_d9d9d9))
            tvFollow.setBackgroundResource(R.drawable.bg_bfbfbf_r4)
        } else {
            tvFollow.text = ""
            tvFollow.setTextColor(resources.getColor(R.color.color_ff4444))
            tvFollow.setBackgroundResource(R.drawable.shape_stroke_ffff4444_4radius)
        }
    }


    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvFollow -> {
                // Sends the inverse of the current follow state; uid is held as a string and
                // converted here, so a non-numeric uid would make toInt throw.
                viewModel.changeFollow(!moment!!.isIsfollow, moment!!.uid.toInt())
            }
            R.id.tvLike -> {
                // The callback's moment carries the counts after the toggle, and only the like
                // label and selected state are redrawn from it.
                viewModel.like(moment!!, LifeCircleCall(this, {
                    val item = it.moment
                    tvLike.text = "" + item.like_num
                    tvLike.isSelected = item.isIs_like
                }))
            }
            R.id.tvShare -> {
                val dialog = CommonShareDialog()
                dialog.show(supportFragmentManager, "")
                dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // The share dialog returns the chosen platform as a PlatformType; any
                        // other result is ignored.
                        if (any is PlatformType) {
                            viewModel.share(moment!!, LifeCircleCall(this@DynamicVideoActivity, {
                                val mIcedShare = IcedShareEntity(any)
                                mIcedShare.title = it.title
                                mIcedShare.description = it.desc
                                mIcedShare.subject = it.avatar
                                // Builds the link from the web host, the moment authid and the
                                // nickname, e.g. authid 42 and nickname Ann give
                                // …/shareDynamics?singleid=42&anchorName=Ann.
                                mIcedShare.url = "${EnvironmentConfig.HOST_WEB_URL}/shareDynamics?singleid=" + moment!!.authid.toString() +
                                        "&anchorName=${moment!!.nickname}"
                                IcedShare.share(this@DynamicVideoActivity, mIcedShare, object : ShareListener() {})
                            }))
                        }
                    }
                })
            }
            R.id.tvComment -> {
                val dialog = DynamicCommentDialog.newInstance(moment!!.authid, "")
                // Both callback arguments are ignored, so the comment label changes only through
                // updateCommentCount.
                dialog.commentCallback = { _, _ -> }
                dialog.show(supportFragmentManager, "")
            }
            R.id.tvGift -> {
                showGiftDialog()
            }
            R.id.ivMore -> {
                val dialog = MyDynamicMoreDialog.newInstance(moment!!)
                dialog.onConfirmListener = {
                    viewModel.deleteMoment(moment!!)
                }
                dialog.show(supportFragmentManager, "")
            }
            R.id.ivHead -> {
                val postcard = ARouter.getInstance().build("/userCenter/userHome")
                    .withInt("uid", moment!!.uid.toInt())
                PRouter.navigate(this, postcard, null)
            }
        }
    }

    /**
     * Keeps the model and the label in step, e.g. count 5 stores 5 and shows "5".
     */
    fun updateCommentCount(count: Int) {
        moment!!.comment_num = count
        tvComment.text = moment!!.comment_num.toString()
    }

    fun onPlaybackFinished() {

    }

    /**
     * 礼物弹窗
     */
    private fun showGiftDialog() {
        // Both ids are compared as strings, and a gift to oneself is stopped with a toast before
        // the gift service is looked up.
        if (moment!!.uid == UserInfoManager.getUserId().toString()) {
            "不能给自己赠送礼物".asToast()
            return
        }
        (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
            .newOutGiftDialog(moment!!.uid, "2", moment!!.authid)
            .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                // Adds one to the local gift count without asking the server, e.g. 3 becomes 4,
                // then plays the chosen gift's animation inside clRoot.
                override fun onDialogPositiveClick(fragment: DialogFragment, o: OutGiftWrap) {
                    moment!!.gift_num++
                    tvGift.text = moment!!.gift_num.toString()
                    OutGiftAniHelper(clRoot).onNewAnima(o.bean)
                }
            }).show(supportFragmentManager, "")
    }

}
