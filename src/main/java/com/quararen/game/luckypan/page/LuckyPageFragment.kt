/*
 * Configures the plain lucky turntable page: it loads the lucky wheel artwork, hides the gold
 * overlay and highlights the batch button matching the controller's spinCycles. There is no
 * free-draw count, so getDrawType always reports 0 and the buttons only switch between normal and
 * active artwork.
 */
package com.quararen.game.luckypan.page

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.quararen.game.R
import com.quararen.game.luckypan.LuckyPanViewModel
import com.quararen.game.luckypan.view.LuckyPanTextrueView
import com.quararen.ut.ViewUtil
import com.galmeto.base.helper.UserInfoManager

class LuckyPageFragment : AbsLuckyPageFragment<LuckyPanViewModel>() {

    /**
     * Coin threshold by spinCycles: 1,000 for 1 or any unlisted value, 10,000 for 2, and 100,000
     * for 3. A missing user counts as 0 coins, so the result is false.
     */
    override fun isFreeDraw(): Boolean {
        var coinThreshold = when (controller.spinCycles) {
            2 -> 10000f
            3 -> 100000f
            else -> 1000f
        }
        val coin = UserInfoManager.getUserInfo()?.getCoin()?.toFloat() ?: 0f
        return coin >= coinThreshold
    }
    override fun onPreload() {
        //do nothing
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        val args = arguments
        // Only auid is read back; the order_num stored by newInstance is not used here.
        args?.apply {
            otherUid = getInt("auid", 0)
        }
        ViewUtil.dp2px(288f)
        val bitmapPan = BitmapFactory.decodeResource(
            context!!.resources,
            R.drawable.game_turntable_lucky_img
        )
        val bitmapNail = BitmapFactory.decodeResource(
            context!!.resources,
            R.drawable.game_turntable_lucky_nail_img
        )

        view?.findViewById<LuckyPanTextrueView>(R.id.vLuckyPanView)!!.setBitmaps(bitmapPan, bitmapNail)
        view?.findViewById<ImageView>(R.id.ivStart)!!.setImageResource(R.drawable.game_turntable_lucky_btn_start)
        // Called once here so the buttons show the current selection as soon as the view is built.
        doSpin()

        view?.findViewById<ImageView>(R.id.ivGlodTemp)!!.visibility = View.GONE

    }

    /**
     * Resets all three buttons to normal, then makes only the one for spinCycles 1, 2 or 3 active;
     * other values leave all of them normal.
     */
    override fun doSpin() {
        //luck
        view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.game_turntable_lucky_btn_one_normal)
        view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.game_turntable_lucky_btn_ten_normal)
        view?.findViewById<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.game_turntable_lucky_btn_hundred_normal)
        when (controller.spinCycles) {
            1 ->
                view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.game_turntable_lucky_btn_one_active)
            2 -> {
                view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.game_turntable_lucky_btn_ten_active)

            }
            3 ->
                view?.findViewById<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.game_turntable_lucky_btn_hundred_active)
        }
    }

    override fun getLuckyType(): String {
        return "1"
    }

    override fun setLuckyType(type: String) {

    }

    /**
     * Batch costs are 1, 10 and 100, unlike the gold page's 30 for index 3; unknown indexes cost
     * 1.
     */
    override fun getCostByIndex(index: Int): Int {
        return when (index) {
            1 -> 1
            2 -> 10
            3 -> 100
            else -> 1
        }
    }

    override fun getDrawType(): Int {
        return 0
    }

    companion object {
        fun newInstance(auid: Int, order_num: Int): LuckyPageFragment {

            val args = Bundle()
            args.putInt("auid", auid)
            args.putInt("order_num", order_num)

            val fragment = LuckyPageFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
