/*
 * Shows a bottom-anchored dialog that cannot be cancelled, with a level and points header above a
 * paged set of task lists. newInstance stores the wap URL in the arguments, and init reads it
 * back, wires the close button and sizes the progress image once the layout is measured. Each
 * taskData emission from the view model refills the header, sets the progress bar offset and the
 * receive button state. Unless the emission is a head-only refresh, it also builds the task pages
 * and binds the tab navigator. refreshTasks asks the view model to reload, and dismissal notifies
 * dismissListener.
 */
package com.galmeto.live.room.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.media.audiofx.BassBoost
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.quararen.ut.ViewUtil
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.R
import com.galmeto.live.room.fragment.DaliyTaskFragment
import com.galmeto.live.room.viewModel.DailyTasksNewViewModel
import kotlinx.android.synthetic.main.dialog_live_task_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * @Description    新手&每日任务对话框
 */
class DailyTaskNewDialog : BaseDialogFragment() {
    companion object {
        /**
         * The URL travels in the arguments Bundle under the key wapurl, which init reads back.
         */
        fun newInstance(wapurl: String):DailyTaskNewDialog = DailyTaskNewDialog().apply {
            arguments = Bundle().apply{
                putString("wapurl",wapurl)
            }
        }

    }
    /**
     * Runs at construction, before any view exists, so the dialog is fixed at the bottom and
     * ignores cancel gestures.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Bottom)
    }

    private var wapUrl= ""
    /**
     * Invoked from onDismiss before the base class handles the dismissal.
     */
    var dismissListener: (() -> Unit)? = null

    /**
     * These three flags are all compared with fields of the observed task data to choose between
     * two display states.
     */
    private val unGetAwardFlag = 1
    val buyCardsFlag = 1
    val maxLevelFlag = 1


    /**
     * Receives the golden-autumn banner href when the banner is tapped, just before the dialog
     * closes.
     */
    var hrefListener: ((String) -> Unit)? = null

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(DailyTasksNewViewModel::class.java)
    }
    /**
     * Loaded from assets on first use, which needs an attached context, and applied to the level
     * number.
     */
    val typeface by lazy {
        Typeface.createFromAsset(context?.assets, "DIN-BlackItalic.otf")
    }
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_live_task_center
    }

    override fun init() {
        arguments?.let {
            wapUrl="${it.getString("wapurl")}"
        }
        iv_task_close.setOnClickListener {
            onCloseClick(it)
        }

        // Posting defers the sizing until rl_task_progress has been laid out; read earlier, its
        // width would still be 0.
        rl_task_progress.post {
            adjustProgressWidth()
        }

        //金色秋天
        if (EnvironmentConfig.sGoldenAutumnBean != null && EnvironmentConfig.sGoldenAutumnBean!!.getFlag() == 1) {
            cl_tasktop_root.visibility = View.VISIBLE
            cl_tasktop_root.setOnClickListener { onTaskTopClick(it) }
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }
    /**
     * Matches the progress image width to its container, less ViewUtil.a(6f), so the negative left
     * margin set later slides it partly out of view.
     */
    private fun adjustProgressWidth() {
        val layoutParams = iv_task_progress.layoutParams as LinearLayout.LayoutParams
        val progressWidth = rl_task_progress.width - ViewUtil.a(6f)
        layoutParams.width = progressWidth

        iv_task_progress.layoutParams = layoutParams
    }
    private fun onTaskTopClick(v: View) {
        hrefListener?.invoke(EnvironmentConfig.sGoldenAutumnBean!!.href)
        dismiss()
    }



    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The observer is tied to this dialog's lifecycle, and null emissions are skipped.
        viewModel.taskData.observe(this) {
            it?:return@observe
            //新手&日常任务页面
            val height = tv_tasktop_level.lineHeight.toFloat()

            val beginColor = Color.parseColor("#FFFFFF")
            val endColor = Color.parseColor("#FFDCB4")
            val linearGradient =
                LinearGradient(0f, 0f, 0f, height, beginColor, endColor, Shader.TileMode.REPEAT)
            tv_tasktop_level.paint.shader = linearGradient

            tv_tasktop_level.typeface = typeface
            tv_tasktop_level.text = it.userInfo.level.toString()
            tv_tasktop_levelpoint.text = "(${it.userInfo.point}/${it.userInfo.nextLevelPoint})"

            // Both the buy-cards check and the max-level check compare with 1 and pick one of two
            // fixed captions.
            if (it.userInfo.is_buyCards == buyCardsFlag) {
                tv_tasktop_will_uplevel.text = "已购买豪华奖励"
            } else {
                tv_tasktop_will_uplevel.text = "购买豪华奖励立即升为${it.userInfo.will_up_level}级"
            }

            if (it.userInfo.is_max == maxLevelFlag) {
                tv_tasktop_pointdesc.text = "已达到最大等级"
            } else {
                tv_tasktop_pointdesc.text = "星卡 距离下一级还差：${it.userInfo.nextLevelPoint-it.userInfo.point}积分"
            }

            val progressWidth = rl_task_progress.width - ViewUtil.a(6f)
            val layoutParams = iv_task_progress.layoutParams as LinearLayout.LayoutParams
            // Progress is point divided by nextLevelPoint, clamped to 1 once point exceeds it.
            val value =
                if (it.userInfo.point > it.userInfo.nextLevelPoint) 1f else (it.userInfo.point.toFloat() / it.userInfo.nextLevelPoint)
            // Shifts the full-width image left by the unfilled share. For example, a width of 300,
            // point 30 and nextLevelPoint 100 give value 0.3 and a margin of -210, while a full
            // bar gives 0.
            val leftMargin = -(progressWidth * (1 - value)).toInt()
            layoutParams.leftMargin = leftMargin
            iv_task_progress.layoutParams = layoutParams

            // Only when hasUnGetAward equals 1 is the receive button enabled and given the active
            // colour.
            if (it.hasUnGetAward == unGetAwardFlag) {
                tv_tasktop_receive.isEnabled = true
                tv_tasktop_receive.setTextColor(Color.parseColor("#F74721"))
            } else {
                tv_tasktop_receive.isEnabled = false
                tv_tasktop_receive.setTextColor(Color.parseColor("#B7ABAB"))
            }

            //日常任务页面
            if (!it.isOnlyRefreshHead) {
                val daliyTask = DaliyTaskFragment.newInstance(1,wapUrl,it)
                // With one-time tasks there are two pages: index 0 is the daily page (type 1) and
                // index 1 the one-time page (type 0). Without them only the daily page is added.
                if (!it.onceTask.isNullOrEmpty()) {
                    val onceTask = DaliyTaskFragment.newInstance(0,wapUrl,it)
                    fragments.add(daliyTask)
                    fragments.add(onceTask)
                }else{
                    fragments.add(daliyTask)
                }

                // The navigator is bound after fragments is filled, because its adapter reports
                // fragments.size as the tab count.
                vpTaskCenter.adapter = CommonPagerAdapter(fragments, childFragmentManager)
                val commonNavigator = CommonNavigator(this.context)
                commonNavigator.scrollPivotX = 0.7f
                commonNavigator.adapter = navigatorAdapter
                taskCenterTabs.navigator = commonNavigator
                ViewPagerHelper.bind(taskCenterTabs, vpTaskCenter)
            }

        }
    }





    /**
     * Indexed by tab position, so entry 0 pairs with the daily page and entry 1 with the one-time
     * page.
     */
    private var selectedIcons = intArrayOf(
        R.drawable.live_task_pop_nav_btn_daily_select,
        R.drawable.live_task_pop_nav_btn_new_select
    )
    private var normalIcons = intArrayOf(
        R.drawable.live_task_pop_nav_btn_daily_normal,
        R.drawable.live_task_pop_nav_btn_new_normal
    )
    /**
     * Shared by the pager adapter and the navigator adapter, so both see the same page count.
     */
    private var fragments: ArrayList<Fragment> = arrayListOf()

    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return fragments.size
        }

        // Each tab inflates item_navigator_layout, starts with the normal icon and a hidden
        // slider, and selects its page on click.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = CommonPagerTitleView(context)
            commonPagerTitleView.setContentView(R.layout.item_navigator_layout)
            val ivNaviIcon = commonPagerTitleView.findViewById<ImageView>(R.id.iv_navi_icon)
            val ivNaviSlider = commonPagerTitleView.findViewById<ImageView>(R.id.iv_navi_slide)
            ivNaviIcon.setImageResource(normalIcons[index])
            ivNaviSlider.visibility = View.INVISIBLE
            commonPagerTitleView.setOnClickListener {
                vpTaskCenter.currentItem = index
            }
            commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener,BassBoost.OnParameterChangeListener{
                // Swaps in the selected icon for this index and shows the slider.
                override fun a(index: Int, totalCount: Int) {
                    ivNaviIcon.setImageResource(selectedIcons[index])
                    ivNaviSlider.visibility = View.VISIBLE
                }

                // Restores the normal icon and hides the slider.
                override fun b(index: Int, totalCount: Int) {
                    ivNaviIcon.setImageResource(normalIcons[index])
                    ivNaviSlider.visibility = View.INVISIBLE
                }

                override fun onParameterChange(
                    bassBoost: BassBoost?,
                    status: Int,
                    param: Int,
                    value: Short
                ) {

                }

                override fun a(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                }

                override fun b(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                }

            })
            return commonPagerTitleView
        }

        // The line indicator is given the single colour value 0.
        override fun getIndicator(context: Context): IPagerIndicator {
            val linePagerIndicator = LinePagerIndicator(context)
            linePagerIndicator.setColors(
                *arrayOf(
                    0
                )
            )
            return linePagerIndicator
        }
    }



    /**
     * Passes true to the view model, whose new taskData emission then runs the observer above.
     */
    fun refreshTasks() {
        viewModel.refreshTasks(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.invoke()
        super.onDismiss(dialog)
    }
}
