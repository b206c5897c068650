/*
 * Plays the video picked from the intent's list and shows its author, like count and follow state
 * once VideoVm has loaded the viewer's view of it. The like, follow and share buttons all act on
 * one SmallVideoWrap. Each VideoVm call is given show to redraw with, so the screen follows
 * whatever enterVideo the wrap holds.
 */
package com.galmeto.imglist

import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.imglist.video.SmallVideoWrap
import com.galmeto.imglist.video.VideoShareDialog
import com.galmeto.imglist.video.VideoVm
import com.hapi.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader

/**
 * A user's videos (`video_lists`), at `position`: the video with its cover, its author, like,
 * follow and share (VideoShareDialog).
 */
@Route(path = "/VideoWatch/SmallVideoList")
class SmallVideoListActivity : SimpleBaseActivity() {
    private val videoVm by lazy { ViewModelProvider(this)[VideoVm::class.java] }
    private lateinit var wrap: SmallVideoWrap

    override fun requestLayoutId() = R.layout.activity_small_video_list

    override fun isToolBarEnable() = false

    override fun setViewData(savedInstanceState: Bundle?) {
        // Items of the extra that don't implement IsmallVideoPlayAble are dropped, so position
        // indexes the filtered list; a missing extra gives an empty list.
        val videos = intent.getParcelableArrayListExtra<Parcelable>("video_lists").orEmpty().filterIsInstance<IsmallVideoPlayAble>()
        // An out-of-range position, such as 3 with two videos, closes the screen before wrap is
        // set.
        val video = videos.getOrNull(intent.getIntExtra("position", 0)) ?: return finish()
        wrap = SmallVideoWrap(video)
        val player = findViewById<LifecycleVideoView>(R.id.mVideoPlayer)
        lifecycle.addObserver(player)
        video.playUrl?.let {
            player.setUp(it, null, true)
            player.startPlay()
        }
        ImageLoader.with(this).load(video.playUrl?.toString()).into(findViewById<ImageView>(R.id.ivCover))
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvLike).setOnClickListener {
            // Like asks for the opposite of the current state: isLiked 1 asks to unlike, and
            // anything else, including no enterVideo yet, asks to like.
            videoVm.likeVideo(wrap, wrap.enterVideo?.isLiked != 1, ::show)
        }
        findViewById<TextView>(R.id.tvFollow).setOnClickListener { videoVm.toggleFollow(wrap, ::show) }
        findViewById<TextView>(R.id.tvShare).setOnClickListener {
            // Share does nothing until enterVideo is loaded.
            wrap.enterVideo?.let { VideoShareDialog.newInstance(video, it).show(supportFragmentManager, "share") }
        }
        videoVm.loadEnterVideo(wrap, ::show)
    }

    private fun show(wrap: SmallVideoWrap) {
        // Nothing is redrawn while the wrap holds no enterVideo.
        val enter = wrap.enterVideo ?: return
        findViewById<TextView>(R.id.tvName).text = enter.nickname
        findViewById<TextView>(R.id.tvLike).text = "${enter.like_num}"
        findViewById<TextView>(R.id.tvLike).isSelected = enter.isLiked == 1
        findViewById<TextView>(R.id.tvFollow).text = if (enter.isFollowed == 1) "已关注" else "关注"
        ImageLoader.with(this).load(enter.avatar).into(findViewById<ImageView>(R.id.ivHead))
    }
}
