package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimationListener

/**
 * An image, moving (webp) or still, from the app's drawables or the network; an animated one
 * plays once autoplay is on.
 */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {
    private var autoPlay = false

    fun loadRes(@DrawableRes res: Int) {
        Glide.with(this).load(res).into(this)
    }

    fun loadNet(url: String?) {
        Glide.with(this).load(url).into(this)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        (drawable as? Animatable)?.run { if (autoPlay) start() else stop() }
    }

    /** autoplay on or off; once on, it plays through once as [setPlayControRepeat] does */
    fun setAutoPlay(autoPlay: Boolean, listener: AnimationListener) {
        this.autoPlay = autoPlay
        if (autoPlay) setPlayControRepeat(false, listener) else stop()
    }

    fun stop() {
        (drawable as? Animatable)?.stop()
    }

    fun start() {
        (drawable as? Animatable)?.start()
    }

    /** whether the animation is playing */
    fun isRuning(): Boolean = (drawable as? Animatable)?.isRunning == true

    /**
     * Plays the animation through once, [repeat] restarting it if it was already playing; the
     * listener hears its start and, [PLAY_MILLIS] later, its stop.
     */
    fun setPlayControRepeat(repeat: Boolean, listener: AnimationListener) {
        if (repeat) stop()
        start()
        listener.onAnimationStart(null)
        postDelayed({
            stop()
            listener.onAnimationStop(null)
        }, PLAY_MILLIS)
    }

    companion object {
        const val PLAY_MILLIS = 1500L
    }
}
