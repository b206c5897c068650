/*
 * Implements a pull-to-refresh header for SmartRefreshLayout that shows one animated WebP view.
 * The animation fades in and grows while the user drags, plays once the pull is released into a
 * refresh, and stops when the layout returns to idle. Both constructors do the same setup: inflate
 * the layout, load the animation resource, turn off autoplay and start fully transparent. onMoving
 * drives alpha and scale from the drag percent, and onStateChanged starts and stops playback. The
 * other header callbacks are empty or return fixed values.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.galmeto.base.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class MyRefreshHeader : LinearLayout, RefreshHeader {

    private var contentView: View
    private val startAlpha = 0f
    /**
     * Last alpha computed in onMoving; it is written only there and kept when the drag goes past
     * full pull.
     */
    private var dAlpha : Float = 0f

    /**
     * Inflating with this as root attaches the layout and returns the root, so contentView is the
     * header itself and findViewById searches its children.
     */
    constructor(context: Context):super(context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_refresheader, this)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).loadRes(R.drawable.refresh_loding)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).setAutoPlay(false)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).alpha = startAlpha
    }

    /**
     * Same setup as the one-argument constructor, used when the header is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_refresheader, this)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).loadRes(R.drawable.refresh_loding)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).setAutoPlay(false)
        contentView.findViewById<SimpleWebpView>(R.id.animation_view).alpha = startAlpha
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Alpha only follows the drag up to a full pull. For example, percent 0.5 gives 0 + (1 -
        // 0) * 0.5 = 0.5. Past 1 the last value set stays.
        if (percent <= 1f) {
            dAlpha = startAlpha + (1 - startAlpha) * percent
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).alpha = dAlpha
        }
        // Scale equals the drag percent up to 1.35, so at percent 0 the view has zero size and at
        // 1.2 it is 1.2 times its size. Beyond 1.35 the last value set stays.
        if (percent <= 1.35) {
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).scaleX = percent
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).scaleY = percent
        }
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Playback starts only when a pull is released into a refresh, and the isRuning check
        // keeps a running animation from being restarted.
        if (newState == RefreshState.RefreshReleased) {
            if (!contentView.findViewById<SimpleWebpView>(R.id.animation_view).isRuning()) {
                contentView.findViewById<SimpleWebpView>(R.id.animation_view).start()
            }
        }
        // None is the idle state after the header closes, so the animation stops there until the
        // next release.
        if (newState ==RefreshState.None) {
            contentView.findViewById<SimpleWebpView>(R.id.animation_view).stop()
        }
    }

    override fun getView(): View {
        return this
    }

    /**
     * Translate makes the header move along with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * The return value is the delay in milliseconds the refresh layout waits before closing the
     * header, so 0 closes it at once.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }
}
