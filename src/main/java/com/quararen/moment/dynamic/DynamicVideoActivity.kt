/*
 * Plays a single moment video full screen and shows its author, text and like state from a
 * MomentModel that ARouter injects. setViewData must run ARouter injection first, because every
 * later step dereferences DynamicItem with !!. The layout's video view observes the activity
 * lifecycle, and the SmallVideoCtroller overlay is registered as its status listener and toggles
 * play and pause. Likes change only the on-screen count and selection, and tapping the avatar
 * routes to the author's home unless the guard on isFake and uid blocks it.
 */
package com.quararen.moment.dynamic

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.hapi.player.video.LifecycleVideoView
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.videolsit.SmallVideoCtroller

/**
 * 单视频播放
 * */

@Route(path = "/Moment/DynamicVideoActivity")
class DynamicVideoActivity : BaseActivity<DynamicVm>(), View.OnClickListener {

    /**
     * Filled by ARouter.inject in setViewData; it must be non-null there or the !! dereferences
     * throw.
     */
    @Autowired(required = true)
    @JvmField
    var DynamicItem: MomentModel? = null

    /**
     * Null until setViewData looks it up from the layout.
     */
    private var smallVideoController: SmallVideoCtroller? = null

    /**
     * Only compared with "0" in the avatar click handling.
     */
    @Autowired(required = true)
    @JvmField
    var isFake: String = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic_video_moment
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // Lets the video view follow the activity's lifecycle callbacks.
        lifecycle.addObserver(findViewById<LifecycleVideoView>(R.id.mVideoPlayer))

        // The translucent navigation flag is cleared only on devices that have a navigation bar.
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        window.setBackgroundDrawable(null)
        val headView = findViewById<GlideImageView>(R.id.ivHead)
        headView.loadImage(
            DynamicItem!!.avatar,
            RequestOptions()
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
        )
        headView.setOnClickListener(this)
        // On the first call the controller is still null, so these lines do nothing. On a later
        // call the previous controller is detached and passed to registerPlayerStatusListener with
        // false before it is replaced.
        smallVideoController?.detach()
        smallVideoController?.let {
            findViewById<LifecycleVideoView>(R.id.mVideoPlayer).registerPlayerStatusListener(it, false)
        }
        smallVideoController = findViewById<SmallVideoCtroller>(R.id.smallVideoController)
        // A tap pauses a playing video or resumes a paused one; a player in neither state is left
        // alone.
        findViewById<SmallVideoCtroller>(R.id.smallVideoController).setOnClickListener { v ->
            if (findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPlaying()) {
                findViewById<LifecycleVideoView>(R.id.mVideoPlayer).pause()
            } else {
                if (findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPaused()) {
                    findViewById<LifecycleVideoView>(R.id.mVideoPlayer).resume()
                }
            }
        }

        // If the layout has no smallVideoController view, the lookup yields null and no playback
        // is set up.
        if (null != smallVideoController) {
            findViewById<LifecycleVideoView>(R.id.mVideoPlayer).registerPlayerStatusListener(smallVideoController!!, true)
            smallVideoController?.attach(findViewById<LifecycleVideoView>(R.id.mVideoPlayer))
            // An empty video_path skips setUp and startPlay, so the view stays idle.
            if (DynamicItem!!.video_path.isNotEmpty()) {
                val uri = Uri.parse(DynamicItem!!.video_path)
                findViewById<LifecycleVideoView>(R.id.mVideoPlayer).setUp(uri, null, false)
                findViewById<LifecycleVideoView>(R.id.mVideoPlayer).startPlay()
            }
        }
        findViewById<LinearLayout>(R.id.llLike).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvName).text = DynamicItem!!.nickname
        findViewById<TextView>(R.id.tvVideoContent).text = DynamicItem!!.content
        findViewById<TextView>(R.id.tvLikeCount).text = DynamicItem!!.like_num.toString()
        // The selection state set here is what onClick later reads to decide whether a tap adds or
        // removes a like.
        findViewById<TextView>(R.id.tvLike).isSelected = DynamicItem!!.isIs_like
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.llLike -> {
                // Only the views change. For example, a selected like showing "5" becomes "4" and
                // is unselected. toInt throws if the text is not a whole number.
                val tvLikeCount = findViewById<TextView>(R.id.tvLikeCount)
                if (findViewById<TextView>(R.id.tvLike).isSelected) {
                    tvLikeCount.text =
                        (tvLikeCount.text.toString().toInt() - 1).toString()
                } else {
                    tvLikeCount.text =
                        (tvLikeCount.text.toString().toInt() + 1).toString()
                }
                val tvLike = findViewById<TextView>(R.id.tvLike)
                tvLike.isSelected = !tvLike.isSelected
            }
            R.id.ivHead -> {
                // This blocks navigation when isFake is anything but "0" and uid converts to 0.
                // For example, isFake "1" with uid 0 returns here, while isFake "0" always
                // navigates.
                if (isFake != "0" && DynamicItem!!.uid.toInt() == 0) {
                    return
                }
                // Opens the user home route and passes the author's uid as an int extra.
                PRouter.navigate(
                    this,
                    ARouter.getInstance()
                        .build("/userCenter/userHome")
                        .withInt("uid", DynamicItem!!.uid.toInt())
                )
            }
        }
    }

    override fun observeLiveData() {

    }

    override fun resetState() {

    }

    /**
     * Reports the toolbar as disabled to the base activity.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }
}
