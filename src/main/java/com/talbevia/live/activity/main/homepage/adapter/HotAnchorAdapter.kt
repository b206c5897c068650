/*
 * Binds home-page live room cards for a RecyclerView and runs a muted preview stream on cards
 * whose room is pushing. In display mode 0 an item without a host becomes a header card with
 * location and rank entries, while every other item inflates a content card with avatar cover,
 * name, location, viewer count and badges. Preview players live in the shared players map keyed by
 * layout position: bindItem gets them through getOrCreatePlayer, LivePlayListener swaps the cover
 * and video views as play events arrive, and a scroll listener pauses players outside the visible
 * window and resumes those inside it. setNewData and the destroy callback stop and clear all
 * players, and the lifecycle callbacks pause and resume them once the adapter is registered as an
 * observer.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.talbevia.live.R
import com.talbevia.live.widght.LoactionAvatarView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.drawable.ScalingUtils
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareImageView
import com.galmeto.base.widget.SquareRoundImageView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import org.greenrobot.eventbus.EventBus

/**
 * Implements LifecycleObserver so the annotated pause, resume and release methods below can follow
 * a lifecycle owner once it is registered.
 */
class HotAnchorAdapter : BaseLiveOptionAdapter<LiveModel, BaseViewHolder>, LifecycleObserver {
    /**
     * Invoked when the rank entry of the header card is tapped; left null, the tap does nothing.
     */
    var onRankClick: (() -> Unit)? = null
    /**
     * Invoked when the location entry of the header card is tapped; left null, the tap does
     * nothing.
     */
    var onLocationClick: (() -> Unit)? = null

    /**
     * Starts with an empty list; items arrive later through setNewData.
     */
    constructor() : super(R.layout.item_hot_anchor, ArrayList<LiveModel>())


    /**
     * Delegates to bindItem, so both entry points bind a card the same way.
     */
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindItem(helper, item as LiveModel)
    }


    @SuppressLint("CheckResult")
    override fun bindItem(helper: BaseViewHolder, item: LiveModel) {
        // The base class binds its own parts before the card content here is rebuilt.
        super.bindItem(helper, item)
        // Layout position is the key into players and the position later handed to
        // LivePlayListener.
        val position = helper.layoutPosition

        val flContent = helper.getView<SqareFrameLayout>(R.id.item_hot)
        // A recycled holder still has the previous card, so the container is emptied and a fresh
        // layout inflated on every bind.
        flContent.removeAllViews()
        // Only display mode 0 turns a host-less item into the header card; in other modes such an
        // item goes to the content branch.
        if (item.host == null && displayMode == 0) {
            val llContent = LayoutInflater.from(mContext).inflate(R.layout.item_hot_first, null)
            flContent.addView(llContent)

            val location = llContent.findViewById<RelativeLayout>(R.id.rlLocation)
            val webView = llContent.findViewById<SimpleWebpView>(R.id.web_view)
            val avatarLocation = llContent.findViewById<LoactionAvatarView>(R.id.avatar_Location)
            val cardViewRank = llContent.findViewById<CardView>(R.id.cardView)
            val llRank = llContent.findViewById<LinearLayout>(R.id.llRank)

            location.setOnClickListener {
                this.onLocationClick?.invoke()
            }

            llRank.setOnClickListener {
                this.onRankClick?.invoke()
            }

            // Runs after layout, because the container height is still zero during binding; each
            // rank view gets half the height minus 2 dp, e.g. a 300 px container where 2 dp is 6
            // px gives 144 px each.
            flContent.post {
                val height = flContent.height
                val cardHeight = height / 2 - ScreenUtils.dip2px(this.mContext, 2f)
                var params = cardViewRank.layoutParams
                params.height = cardHeight
                cardViewRank.layoutParams = params

                params = llRank.layoutParams
                params.height = cardHeight
                llRank.layoutParams = params
            }

            // Fetches three random anchors for the logged-in uid and hands them to the avatar
            // view, and errors are only printed; with no login model the uid string becomes
            // "null".
            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .randThreeAnchor(
                    UserInfoManager.getLoginModel()?.uid.toString()
                )
                .subscribe({
                    avatarLocation.setAvatarList(it)
                }, {
                    it.printStackTrace()
                })

            webView.loadRes(R.drawable.home_img_nearby)
            webView.setAutoPlay(true)
        } else {


            val llContent = LayoutInflater.from(mContext).inflate(R.layout.item_hot_content, null)
            flContent.addView(llContent)

            val ivCover = llContent.findViewById<SquareRoundImageView>(tt.tv.app.R.id.ivCover)
            val ivGoldCover = llContent.findViewById<SquareImageView>(R.id.ivGoldCover)
            val flBottom = llContent.findViewById<FrameLayout>(tt.tv.app.R.id.flBottom)
            val cardView = llContent.findViewById<CardView>(R.id.cardVideoView)
            val videoView = llContent.findViewById<TXCloudVideoView>(R.id.videoView)
            val redPacke = llContent.findViewById<LottieAnimationView>(tt.tv.app.R.id.animationRedView)

            // Bottom bar margins are zeroed in both branches and the params are written back after
            // the branch.
            val param = flBottom.layoutParams as FrameLayout.LayoutParams
             // The gold cover shows only at positions 1 and 2 in display mode 2 when isXBCharge is
             // set and isReCharge is not; otherwise it is hidden and the rest of the setup is the
             // same.
             if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && (position == 1 || position == 2) && displayMode == 2) {
                flContent.isSqareView(true);
                ivCover.isSquareView(true);
                ivGoldCover.isSqareView(true)
                param.bottomMargin = 0
                param.rightMargin = 0
                param.leftMargin = 0
                ivGoldCover.visibility = View.VISIBLE
            } else {
                ivGoldCover.visibility = View.GONE
                flContent.isSqareView(true);
                ivCover.isSquareView(true);
                ivGoldCover.isSqareView(true)
                param.bottomMargin = 0
                param.rightMargin = 0
                param.leftMargin = 0
            }
            flBottom.layoutParams = param
            // A positive red_package_num shows and loops the red packet animation; zero or less
            // hides it and cancels any animation left running.
            if (item.red_package_num > 0) {
                setRedPacketAnimation(redPacke, true)
            } else {
                setRedPacketAnimation(redPacke, false)
            }

            // A muted preview starts only for rooms with is_push equal to 1 that are not secret; a
            // player is fetched or created for this position even when no stream URL exists.
            if (item.is_push == 1 && !item.isSecret) {
                val txlPlayer = getOrCreatePlayer(position)
                cardView.visibility = View.VISIBLE
                // The video card is a square half the screen wide minus 13.5 dp, e.g. a 1080 px
                // screen where 13.5 dp is 40 px gives 500 by 500 px.
                val width =
                    ScreenUtils.getScreenWidth(helper.itemView.context) / 2f - ScreenUtils.dip2px(
                        helper.itemView.context,
                        13.5f
                    )
                val params = cardView.layoutParams
                params.width = width.toInt()
                params.height = (width * 1).toInt()
                cardView.layoutParams = params
                // 0: fill the whole view
                txlPlayer.setRenderMode(0)
                try {
                    txlPlayer.setPlayerView(videoView)
                    txlPlayer.setMute(true)
                    // Playback needs at least two small-stream URLs and uses the second; with
                    // fewer, the player is attached to the view but nothing plays.
                    if (item.smallSteamurl != null && item.smallSteamurl.size > 1) {
                        val playUrl = item.smallSteamurl[1]
                        txlPlayer.setPlayListener(LivePlayListener(position))
                        // 1: live FLV stream
                        txlPlayer.startPlay(playUrl, 1)
                    }
                } catch (e: Exception) {
                    LogUtil.e("播放器设置异常!")
                    e.printStackTrace()
                }
            } else {
                cardView.visibility = View.GONE
                ivCover.visibility = View.VISIBLE
            }
            // The cover is shown in every case here; LivePlayListener hides it once the stream
            // reports event 2004.
            ivCover.visibility = View.VISIBLE
            // The host avatar serves as the cover image, loaded at 150 by 150 with the default
            // square drawable as placeholder and on error.
            ImageLoader.with(this.mContext)
                .load(item.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .sizeMultiplier(0.1f)
                .resize(150, 150)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(ivCover)

            var webpHuoJian = llContent.findViewById<SimpleWebpView>(R.id.webpHuoJian)
            var webpFrame = llContent.findViewById<SimpleWebpView>(R.id.webpFrame)
            // An empty or null coverFrame hides the frame overlay; otherwise the overlay is loaded
            // from the network and looped.
            if (TextUtils.isEmpty(item.coverFrame)) {
                webpFrame.visibility = View.GONE
            } else {
                webpFrame.visibility = View.VISIBLE
                val hierarchy = webpFrame.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.b);
                webpFrame?.loadNet(item.coverFrame)
                webpFrame?.setAutoPlay(true)
            }
            val ivLock = llContent.findViewById<ImageView>(tt.tv.app.R.id.ivLock)
            val ivPk = llContent.findViewById<ImageView>(R.id.ivPk)

            val tvAnchorName = llContent.findViewById<TextView>(tt.tv.app.R.id.tvAnchorName)
            val tvAnchorLocation = llContent.findViewById<TextView>(tt.tv.app.R.id.tvAnchorLocation)
            val tvOnlineNumber = llContent.findViewById<TextView>(tt.tv.app.R.id.tvOnlineNumber)
            if (item.isSecret) {
                ivLock.visibility = View.VISIBLE
            } else {
                ivLock.visibility = View.GONE
            }
            tvAnchorName.text = item.host.username
            // An empty or null address falls back to a fixed placeholder text.
            tvAnchorLocation.text =
                if (TextUtils.isEmpty(item.lbs.address))
                    "来自火星"
                else
                    item.lbs.address
            ivPk.visibility = if (item.is_on_pk == 1) View.VISIBLE else View.GONE
            // The typeface is created from the asset again on every bind.
            val fontFace = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            tvOnlineNumber.typeface = fontFace
            tvOnlineNumber.text = item.watchCount
            // Requests a new layout pass because the card's children and sizes changed after the
            // holder was bound.
            helper.itemView.requestLayout()
            // Called on every content bind; it returns at once after the first successful attach,
            // and in modes 0 and 1.
            attachScrollListener()
        }
    }

    /**
     * One player per adapter position, built on the application context. Entries are removed in
     * setNewData and on destroy.
     */
    fun getOrCreatePlayer(position: Int): TXLivePlayer {
        // Repeated binds of the same position reuse the stored player instead of starting a second
        // one.
        var player = players.get(position)
        if (player == null) {

            player = TXLivePlayer(AppCache.getApplication()!!)
            players[position] = player
        }
        return player
    }

    /**
     * 只有注册了 OnlifecycleObserver，下面的生命周期方法调用才会生效
     * */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        // Pauses every stored player, visible or not; resume below resumes all of them, not only
        // the visible ones.
        LogUtil.d("HotAnchorAdapter--pause size ${players.size}-- $displayMode")
        players.forEach { entry ->
            entry.value.pause()
            LogUtil.d("HotAnchorAdapter--pauseing")
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.d("HotAnchorAdapter--resume size ${players.size}-- $displayMode")
        players.forEach { entry ->
            entry.value.resume()
            LogUtil.d("HotAnchorAdapter--resumeing" )
        }

    }

    /**
     * Stops every stored player, detaches its listener and drops it when the owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun releasePlayers() {
        players.forEach { entry ->
            entry.value.stopPlay(true)
            entry.value.setPlayListener(null)
        }
        // With the map empty, the next bind of a pushing room creates a fresh player.
        players.clear()
    }

    /**
     * Lets attachScrollListener add the scroll listener at most once per adapter.
     */
    var scrollListenerAdded = false
    /**
     * Set through setLayoutMode; mode 0 enables the header card, mode 2 the gold cover and the
     * one-slot offset in resumeVisiblePlayers, and modes 0 and 1 skip the scroll listener.
     */
    var displayMode: Int = 0


    /**
     * Takes effect only for binds that happen afterwards; cards already bound are not redrawn
     * here.
     */
    fun setLayoutMode(mode: Int) {
        this.displayMode = mode
    }

    /**
     * Layout position of the first child after the last idle scroll; stays 0 until the listener
     * has run.
     */
    var firstVisiblePosition = 0
    fun resumeVisiblePlayers() {
        players.forEach { entry ->
            var position = entry.key
            val player = entry.value

            // The window spans nine positions, firstVisiblePosition through firstVisiblePosition +
            // 8; with 3 as first visible, players at 3 to 11 stay eligible and all others pause.
            if (position < firstVisiblePosition || position > firstVisiblePosition + 8) {
                player.pause()
            } else {

                // In mode 2 the key is shifted down by one before indexing data, so the player at
                // position 5 checks data[4].
                if (displayMode == 2) {
                    position -= 1

                }
                // A player inside the window resumes only if the shifted index lies inside data
                // and that room is pushing; otherwise it is left as it is.
                if (data.size > position && data[position].is_push == 1) {
                    player.resume()
                }
            }
        }
    }

    /**
     * Players are keyed by position, so a new list would pair old streams with new items; every
     * player is stopped, unhooked and dropped before the base class takes the data.
     */
    override fun setNewData(data: List<LiveModel>?) {
        LogUtil.d("setNewData--> 列表重新刷新了  "+data?.size)
        players?.forEach { entry ->
            entry.value.stopPlay(true)
            entry.value.setPlayListener(null)
            LogUtil.d("HotAnchorAdapter--resumeing" )
        }
        players.clear()
        super.setNewData(data)
    }

    fun attachScrollListener() {
        if (scrollListenerAdded) return
        if (displayMode == 0 || displayMode == 1) {
            return
        }
        // Without an attached recyclerView the flag stays false, so the next bind tries again.
        recyclerView ?: return
        scrollListenerAdded = true
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    val view: View? =
                        recyclerView.layoutManager?.getChildAt(0)
                    if (view != null) {
                        firstVisiblePosition = recyclerView.layoutManager?.getPosition(view)!!
                    }
                    // Runs on every idle state, even when no child was found and the previous
                    // start is kept.
                    resumeVisiblePlayers()
                }
            }
        })

    }


    /**
     * Active shows the view and loops redpaper.json with images from the images asset folder;
     * inactive hides it and cancels playback.
     */
    private fun setRedPacketAnimation(view: LottieAnimationView, active: Boolean) {
        if (active) {
            view.visibility = View.VISIBLE
            view.setImageAssetsFolder("images")
            view.setAnimation("redpaper.json")
            view.loop(true)
            view.playAnimation()
        } else {
            view.visibility = View.GONE
            view.cancelAnimation()
        }
    }

    /**
     * Bound to one layout position; play events swap the cover and video views found at that
     * position.
     */
    inner class LivePlayListener(var position: Int) : ITXLivePlayListener {
        override fun onPlayEvent(e: Int, p1: Bundle?) {
            var coverView: View? = null
            var videoView: View? = null
            var player: TXLivePlayer? = null
            // Views and player are looked up only while the adapter is attached, otherwise all
            // stay null; getOrCreatePlayer makes a new player if the entry was cleared meanwhile.
            if (this@HotAnchorAdapter.recyclerView != null) {
                coverView = getViewByPosition(position, tt.tv.app.R.id.ivCover)
                videoView = getViewByPosition(position, R.id.videoView)
                player = getOrCreatePlayer(position)
            }

            // Codes -2301 and 2006 show the cover and stop the stream, and 2006 also posts a
            // refresh MessageEvent; 2004 shows the video; 2103 shows the cover but leaves the
            // player running; any other code is ignored.
            when (e) {
                -2301 -> {
                    switchToCover(coverView, videoView, player)
                    player?.stopPlay(true)
                    LogUtil.d("PlayEvent--> 断网 ")
                }
                2006 -> {
                    switchToCover(coverView, videoView, player)
                    player?.stopPlay(true)
                    EventBus.getDefault().post(MessageEvent("refresh"))
                    LogUtil.d("PlayEvent--> 播放结束 ")
                }
                2004 -> {
                    coverView?.visibility = View.GONE
                    videoView?.visibility = View.VISIBLE
                }
                2103 -> {
                    switchToCover(coverView, videoView, player)
                    LogUtil.d("PlayEvent--> 网络断连 ")
                }

            }
        }

        /**
         * Either view may be null when the position has no bound view, in which case that view is
         * left alone.
         */
        private fun switchToCover(coverView: View?, videoView: View?, player: TXLivePlayer?) {
            coverView?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
        }

        override fun onNetStatus(bundle: Bundle?) {}

    }

    /**
     * Keyed by adapter layout position; filled by getOrCreatePlayer and emptied by setNewData and
     * releasePlayers.
     */
    @SuppressLint("UseSparseArrays") val players = HashMap<Int, TXLivePlayer>()
}
