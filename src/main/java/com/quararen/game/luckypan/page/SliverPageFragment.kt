/*
 * Supplies the silver tier of a lucky-wheel page built on AbsLuckyPageFragment. It provides the
 * drawable resources, the coin threshold for a free draw, the cost per button and the silver
 * artwork. The value of controller.spinCycles (1, 2 or 3) drives both isFreeDraw and the button
 * highlighting in doSpin. initView reads auid from the arguments, sets the wheel bitmaps and
 * overlay images, then calls doSpin so the matching button is highlighted from the first display.
 */
package com.quararen.game.luckypan.page

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quararen.game.R
import com.quararen.game.luckypan.LuckyPanViewModel
import com.quararen.game.luckypan.view.LuckyPanTextrueView
import com.galmeto.base.helper.UserInfoManager

class SliverPageFragment : AbsLuckyPageFragment<LuckyPanViewModel>() {

    /**
     * These three resource ids start as silver drawables and can be replaced through the setters;
     * each getter returns the last value set.
     */
    private var circleResId = R.drawable.game_webp_win_circle_sliver
    private var itemResId = R.drawable.game_webp_win_item_sliver
    private var updateResId = R.drawable.sliver_update


    override fun setCircleRes(circleRes: Int) {
        circleResId = circleRes
    }

    override fun getCircleRes(): Int {
        return circleResId
    }

    override fun setWinRes(winRes: Int) {
        itemResId = winRes
    }

    override fun getWinRes(): Int {
        return itemResId
    }

    override fun setProgressRes(progressRes: Int) {
        updateResId = progressRes
    }

    override fun getProgressRes(): Int {
        return updateResId
    }

    /**
     * Picks a coin threshold from controller.spinCycles (1 → 1,000, 2 → 10,000, 3 → 100,000,
     * anything else → 1,000) and compares the balance against it. Missing user info counts as 0
     * coins, so the result is false. For example, 5,000 coins with spinCycles 2 gives 5,000 <
     * 10,000, which is false.
     */
    override fun isFreeDraw(): Boolean {
        val type = controller.spinCycles
        val silver = UserInfoManager.getUserInfo()?.coin?.toFloat() ?: 0f
        var require = when (type) {
            1 -> {
                1_000f
            }
            2 -> {
                10_000f
            }
            3 -> {
                100_000f
            }
            else -> {
                1_000f
            }
        }
        return silver >= require

    }

    override fun getDrawType()=0

    override fun setLuckyType(value: String) {}

    override fun getLuckyType(): String {
        return "2"
    }

    /**
     * Maps a button index to its cost: 1 → 1, 2 → 10, 3 → 100, anything else → 1. Each cost is one
     * thousandth of the matching threshold in isFreeDraw.
     */
    override fun getCostByIndex(index: Int): Int {
        return when (index) {
            1 -> 1
            2 -> 10
            3 -> 100
            else -> 1
        }
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // If the auid key is absent, getInt returns 0.
        arguments?.let {
            val auid = it.getInt("auid", 0)
            this.auid = auid
        }
        // 设置圆盘背景
        val bottomBmp = BitmapFactory.decodeResource(context!!.resources, R.drawable.game_turntable_silver_img)
        val pointerBmp =
            BitmapFactory.decodeResource(context!!.resources, R.drawable.game_turntable_silver_nail_img)
        view!!.findViewById<LuckyPanTextrueView>(R.id.vLuckyPanView).setBitmaps(
            bottomBmp,
            pointerBmp
        )

        // 开始按钮
        view!!.findViewById<ImageView>(R.id.ivStart).setImageResource(R.drawable.game_turntable_silver_btn_start)
        //圆盘外壳
        view!!.findViewById<ImageView>(R.id.ivPanCover).setImageResource(R.drawable.game_turntable_sd_img)

        // doSpin runs after the static images are set, so the button matching the current
        // spinCycles shows silver art from the start.
        doSpin()
        //隐藏gold人气
        view!!.findViewById<ImageView>(R.id.ivGlodTemp).visibility = View.GONE
        // The energy frame is made visible and its layers get silver drawables; the gold image
        // above is hidden.
        view!!.findViewById<FrameLayout>(R.id.flEnergy).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.ivEnergyProgressBg).setImageResource(R.drawable.game_silver_img_schedule_outside)
        view!!.findViewById<ImageView>(R.id.ivEnergyProgress).setImageResource(R.drawable.game_silver_img_schedule)
        view!!.findViewById<ImageView>(R.id.ivEnergySecondProgress).setImageResource(R.drawable.game_shape_energy_sliver)
        view!!.findViewById<ImageView>(R.id.ivPrize).setImageResource(R.drawable.game_silver_icon_ferrari)
        view!!.findViewById<ImageView>(R.id.ivPrizeAnimal).setImageResource(R.drawable.turntable_silver_img_bright)
    }

    override fun onPreload() {

    }


    /**
     * All three buttons are first reset to the neutral lucky images, then only the one matching
     * spinCycles is switched to silver. Without the reset, a previously selected button would keep
     * its silver image. Values outside 1–3 leave all three buttons neutral.
     */
    override fun doSpin() {
        view!!.findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.game_turntable_lucky_btn_one_normal)
        view!!.findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.game_turntable_lucky_btn_ten_normal)
        view!!.findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.game_turntable_lucky_btn_hundred_normal)
        when (controller.spinCycles) {
            1 -> view!!.findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.game_turntable_silver_btn_one_normal)
            2 -> view!!.findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.game_turntable_silver_btn_ten_normal)
            3 -> view!!.findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.game_turntable_silver_btn_hundred_normal)
        }
    }

    companion object {
        /**
         * auid and orderNum go into the arguments bundle, so they survive fragment recreation;
         * initView reads auid back.
         */
        fun newInstance(auid: Int, orderNum: Int): SliverPageFragment {
            val fragment = SliverPageFragment()
            val bundle = Bundle()
            bundle.putInt("auid", auid)
            bundle.putInt("order_num", orderNum)
            fragment.arguments = bundle
            return fragment
        }
    }
}
