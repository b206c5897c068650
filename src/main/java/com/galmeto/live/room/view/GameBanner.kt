/*
 * Sets up a banner of game items whose pages overlap, with the transformer's offset worked out
 * from pageScale.
 */
package com.galmeto.live.room.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.example.module_fangroup.util.ViewUtil
import com.galmeto.base.bean.AllGameItemBean
import com.galmeto.live.room.adapter.GameBannerAdapter
import com.to.aboomy.pager2banner.Banner

class GameBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet) : Banner(context, attrs) {

    /**
     * Read only inside setItInit, so change it before that call.
     */
    var pageScale: Float = 0.75f
    var overlapRatio = 0.5f
    val gameBannerAdapter by lazy {
        GameBannerAdapter()
    }

    fun setItInit(data: List<AllGameItemBean>) {
        a(gameBannerAdapter)
        gameBannerAdapter.setNewData(data)
        // With the default 0.75: (31 * 0.75).toInt() = 23.
        val pageMarginOffset = (31f * pageScale).toInt()
        // The 23 is divided by density as a float, e.g. 23 / 3.0 ≈ 7.67 on a density-3 screen, so
        // ViewUtil.dp gets about 17.77 and the result goes to OverlapSliderTransformer.
        val paddingOffset = ViewUtil.dp(10.1f + pageMarginOffset / (Resources.getSystem().displayMetrics.density))
        g()?.setUserInputEnabled(false)
        a(true).b(0).b(350L).a(0, ViewUtil.dp(11f), ViewUtil.dp(0f))
                .a(OverlapSliderTransformer(g().getOrientation(), pageScale, 0f, paddingOffset))
                .a(object : ViewPager2.OnPageChangeCallback() {
                })
    }

    fun release() {
    }

}
