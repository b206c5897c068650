package com.galmeto.base.helper

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.galmeto.base.bean.GiftModel

/**
 * Shows a gift sent outside a room over [container]: the gift's picture in the middle for
 * [SHOW_MILLIS], then gone. The pictures still showing go when the page ends.
 */
class OutGiftAniHelper(private val container: ViewGroup) : LifecycleObserver {
    private val showing = ArrayList<ImageView>()

    fun onNewAnima(bean: GiftModel.GrabBean) {
        val size = (container.resources.displayMetrics.density * GIFT_DP).toInt()
        val view = ImageView(container.context).apply { contentDescription = bean.grab_name }
        container.addView(view, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        showing.add(view)
        Glide.with(view).load(bean.grab_img).into(view)
        view.postDelayed({ remove(view) }, SHOW_MILLIS)
    }

    private fun remove(view: ImageView) {
        if (showing.remove(view)) container.removeView(view)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        showing.toList().forEach(::remove)
    }

    companion object {
        const val SHOW_MILLIS = 2000L
        private const val GIFT_DP = 160
    }
}
