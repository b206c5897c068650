/*
 * Shows a bottom-anchored, cancelable help dialog with two swipeable instruction pages and a tab
 * strip above them. `init` fills `fragments`, gives them to the `vpIntroduce` pager, installs a
 * `CommonNavigator` built from `navigatorAdapter` into `tabIndicator`, and then binds the
 * indicator to the pager. The tabs and pages are matched by position: each entry of `tabTitles`
 * labels the fragment added at the same index in `init`.
 */
package com.quararen.game.luckypan.page.subpage

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.quararen.game.R
import com.quararen.ut.ViewUtil
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class PlayInstructionDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    /**
     * `getCount` returns this array's size, so there is one tab per entry; the two titles must
     * stay in step with the two fragments added in `init`.
     */
    private val tabTitles = arrayOf("转盘", "强化炉")
    private val fragments = arrayListOf<Fragment>()
    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        // Builds one title per tab that scales and changes colour as it becomes selected; the
        // padding is 15dp converted to pixels on the left and right only.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return ScaleTransitionPagerTitleView(context).apply {
                text = tabTitles[index]
                textSize = 16F
                val paddingH = ViewUtil.dp2px(15F)
                setPadding(paddingH, 0, paddingH, 0)
                normalColor = Color.parseColor("#9B9B9B")
                selectedColor = Color.parseColor("#5B5B5B")
                // The pager is looked up when the click happens, not when the title is built; if
                // the dialog has no view at that moment, the click does nothing.
                setOnClickListener {
                    view?.findViewById<ViewPager>(R.id.vpIntroduce)?.currentItem = index
                }
            }
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return LinePagerIndicator(context).apply {
                // `MODE_EXACTLY` draws the underline at the fixed `setLineWidth` value of 40
                // instead of stretching it to the title width.
                setMode(LinePagerIndicator.MODE_EXACTLY)
                setColors(Color.parseColor("#5B5B5B"))
                setLineHeight(3F)
                setYOffset(11F)
                setLineWidth(40F)
            }
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_introduce
    }

    override fun init() {
        fragments.add(FragmentLuckyIntrodu())
        fragments.add(FragmentFortifiedIntroduce())
        // With the limit set to the page count (2), the pager keeps both pages alive, so switching
        // tabs does not rebuild either fragment.
        view?.findViewById<ViewPager>(R.id.vpIntroduce)?.offscreenPageLimit = fragments.size
        // Uses `childFragmentManager` so that the pages are owned by this dialog fragment and
        // follow its lifecycle.
        val pagerAdapter = CommonPagerAdapter(fragments, childFragmentManager)
        view?.findViewById<ViewPager>(R.id.vpIntroduce)?.adapter = pagerAdapter

        // 初始化头部Tab
        CommonNavigator(context).apply {
            scrollPivotX = 0.9f
            adapter = navigatorAdapter
        }.apply {
            view?.findViewById<MagicIndicator>(R.id.tabIndicator)?.navigator = this
        }
        // Must run after the navigator is set: `bind` sends the pager's scroll and selection
        // events to the indicator so the underline follows swipes.
        view?.findViewById<MagicIndicator>(R.id.tabIndicator)
                ?.let { ViewPagerHelper.bind(it, view?.findViewById<ViewPager>(R.id.vpIntroduce)) }
    }
}
