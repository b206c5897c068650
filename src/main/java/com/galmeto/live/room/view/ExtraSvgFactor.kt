/*
 * Plays SVGA animations inside one container view that this singleton holds after attach, either
 * at once on a fresh view per item or one after another on a shared view. attach must run first:
 * it stores the context, the container and an SVGAParser, and adds the shared SVGAImageView. play
 * then routes each SvgBeen by isPlayRightNow. Queued items move through queue and the playing
 * flag, and each finish or load error starts the item at the front of the queue. Immediate items
 * never touch the queue and can overlap the queued one and each other.
 */
package com.galmeto.live.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextPaint
import android.view.ViewGroup
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.galmeto.live.R

/**
 * The object keeps the context and views in static fields, so they stay reachable until attach
 * replaces them.
 */
@SuppressLint("StaticFieldLeak")
object ExtraSvgFactor {
    /**
     * Listener for one animation: onEnd fires on a normal finish and also when loading fails,
     * while onStart is not called on a failure.
     */
    interface SVGACallbackWrap {
        fun onStart()
        fun onEnd()
    }

    /**
     * One playback request; it is a plain class, so queue.remove matches by identity, and adding
     * the same instance twice leaves two entries.
     */
    class SvgBeen(
        val loop: Int,
        val path: String,
        val isPlayRightNow: Boolean,//是否立刻播放  还是排队播放
        val dynamicEntity: SVGADynamicEntity?,
        val callback: SVGACallbackWrap?
    )

    private var context: Context? = null
    private var container: ViewGroup? = null
    private var parser: SVGAParser? = null
    /**
     * Requests waiting for the shared view; the one now playing also stays here until it ends.
     */
    private val queue: ArrayList<SvgBeen> = ArrayList()
    private var imageView: SVGAImageView? = null
    /**
     * True from the moment a queued item starts loading until it finishes or fails; while it is
     * true, new queued items only wait.
     */
    private var playing: Boolean = false

    /**
     * Does nothing before attach, since context is null then; the upgrade animation is queued
     * rather than immediate, so it waits behind any queued animation.
     */
    fun showUpgrade(level: Int) {
        if (context == null) return
        var dynamicEntity = SVGADynamicEntity()
        var textPaint = TextPaint()
        val color = context!!.resources.getColor(R.color.color_fffd869)
        textPaint.color = color
        // TextPaint sizes are in pixels, so this text is 36 px at every screen density.
        textPaint.textSize = 36f
        dynamicEntity.a("恭喜你升到" + level + "级", textPaint, "text");
        play(SvgBeen(1, "svga/upgragd.svga", false, dynamicEntity, null))
    }

    fun attach(svgContainer: ViewGroup) {
        context = svgContainer.context
        container = svgContainer
        parser = SVGAParser(svgContainer.context)
        // The shared view for queued items; each call to attach creates and adds another one.
        imageView = SVGAImageView(context!!)
        // -1 is MATCH_PARENT in both directions, so the animation fills the container.
        var layoutParams = ViewGroup.LayoutParams(-1, -1);
        svgContainer.addView(imageView, layoutParams)
    }

    /**
     * Also drops the item now playing, because it stays in the queue while it plays; its finish
     * then finds the queue empty and the chain stops.
     */
    fun clearQueue() {
        queue.clear()
    }

    /**
     * For immediate items attach must have run, or parser!! throws; queued items only wait.
     */
    fun play(svgBeen: SvgBeen) {
        if (svgBeen.isPlayRightNow) {
            palyNow(svgBeen)
        } else {
            playLater(svgBeen)
        }
    }

    /**
     * Adds the item and starts it only when nothing is playing. Trace: A plays with queue [A]; B
     * arrives, giving [A, B], and returns; A ends, A is removed, B is taken out with removeAt(0),
     * and the recursive call puts it back as [B] and starts it.
     */
    private fun playLater(svgBeen: SvgBeen) {
        queue.add(svgBeen)
        if (playing) return;
        // Before attach the item only waits here; it runs after a later queued request, which
        // starts its own item first.
        if (imageView == null) return;
        playing = true;
        parser!!.a(
            svgBeen.path,
            object : SVGAParser.ParseCompletion {
                // A load failure still reports onEnd and advances the queue, so one bad path does
                // not hold up the items behind it.
                override fun onError() {
                    svgBeen.callback?.let {
                        it.onEnd()
                    }
                    queue.remove(svgBeen)
                    playing = false
                    if (queue.isNotEmpty()) {
                        playLater(queue.removeAt(0))
                    }
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    var svgaDrawable: SVGADrawable?
                    if (svgBeen.dynamicEntity == null) {
                        svgaDrawable = SVGADrawable(videoItem)
                    } else {
                        svgaDrawable = SVGADrawable(videoItem, svgBeen.dynamicEntity)
                    }
                    imageView?.a(1)
                    imageView?.a(true)
                    imageView?.setImageDrawable(svgaDrawable)
                    imageView?.g()
                    imageView?.a(object : SVGACallback {
                        override fun onStep(i: Int, v: Double) {

                        }

                        override fun onPause() {

                        }

                        override fun onRepeat() {
                        }

                        override fun onStart() {
                            svgBeen.callback?.let {
                                it.onStart()
                            }
                        }

                        // Same hand-off as onError: report the end, clear playing, then start the
                        // front of the queue.
                        override fun onFinished() {
                            svgBeen.callback?.let {
                                it.onEnd()
                            }
                            // Matches by identity and does nothing if clearQueue already dropped
                            // this item.
                            queue.remove(svgBeen)
                            playing = false
                            if (queue.isNotEmpty()) {
                                playLater(queue.removeAt(0))
                            }
                        }
                    })
                }
            }
        )
    }

    /**
     * Each immediate item gets its own full-size SVGAImageView, added after the shared one and
     * removed again on finish or error, so several can run at once.
     */
    private fun palyNow(svgBeen: SvgBeen){
        // With a null container the view is null too, and the ?. calls on container and imageView
        // below do nothing.
        var imageView = container?.context?.let {
            SVGAImageView(it)
        }
        var layoutParams = ViewGroup.LayoutParams(-1, -1)
        container?.addView(imageView, layoutParams)
        parser!!.a(svgBeen.path, object : SVGAParser.ParseCompletion {
            override fun onError() {
                svgBeen.callback?.let {
                    it.onEnd()
                }
                container?.removeView(imageView)
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val dynamicEntity = svgBeen.dynamicEntity
                if (dynamicEntity != null) {
                    val dynamicDrawer = SVGADrawable(videoItem, dynamicEntity)
                    imageView?.setImageDrawable(dynamicDrawer)
                } else {
                    imageView?.setImageDrawable(SVGADrawable(videoItem))
                }
                imageView?.a(1)
                imageView?.a(true)
                imageView?.g()
                imageView?.a(object : SVGACallback {
                    override fun onStep(i: Int, v: Double) {

                    }

                    override fun onPause() {

                    }

                    override fun onRepeat() {
                    }

                    override fun onStart() {
                        svgBeen.callback?.let {
                            it.onStart()
                        }
                    }

                    override fun onFinished() {
                        svgBeen.callback?.let {
                            it.onEnd()
                        }
                        container?.removeView(imageView)
                    }
                })
            }
        })
    }
}
