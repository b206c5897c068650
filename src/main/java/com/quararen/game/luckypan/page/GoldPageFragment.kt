/*
 * Drives the gold turntable page: it loads gold artwork, tracks how many free draws the user
 * holds, and repaints the three batch buttons to match. Free counts move in a loop. onResume and
 * every lucky-pan result call fetchMopoints, the mopoints observer stores the reply through
 * setNum, and doSpin then repaints the buttons from it. The same count, together with the
 * controller's spinCycles, drives getDrawType: it reports 1 only when the free count covers the
 * selected batch's cost from getCostByIndex. The coin check in isFreeDraw is separate and ignores
 * the free count.
 */
package com.quararen.game.luckypan.page

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quararen.game.R
import com.quararen.game.luckypan.LuckyPanViewModel
import com.quararen.game.luckypan.view.LuckyPanTextrueView
import com.galmeto.base.bean.MopointsBean
import com.galmeto.base.helper.UserInfoManager

class GoldPageFragment : AbsLuckyPageFragment<LuckyPanViewModel>() {
    /**
     * Free count from the last mopoints reply. Zero or below means every batch is paid, and the 10
     * and 30 boundaries used elsewhere match the batch costs.
     */
    private var num: Int = 0
    //免费奖励的连抽次数
    fun setNum(num: Int) {
        this.num = num
    }

    fun getPrizeAnimation(): Int {
        return num
    }

    companion object {
        /**
         * Stores auid and order_num as arguments; initView reads back only auid, into otherUid.
         */
        fun newInstance(auid: Int, order_num: Int): GoldPageFragment {

            val args = Bundle()
            args.putInt("auid", auid)
            args.putInt("order_num", order_num)

            val fragment = GoldPageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Yields 1 when the free count covers the selected batch, else 0. Example: num 25 gives 1 with
     * spinCycles 2 but 0 with spinCycles 3, since 25 is below 30. A num of 0 or less gives 0 for
     * any spinCycles.
     */
    private val temIndex_0_2: Int
        get() = if(num<=0) 0 else  when(controller.spinCycles){
            1-> 1
            2->if(num>=10)1 else 0
            3->if(num>=30)1 else  0
            else -> 0
        }

    override fun getDrawType(): Int {
        return temIndex_0_2
    }

    /**
     * Win highlight artwork defaults to the gold variants; the setters replace it.
     */
    private var winCircleResId: Int = R.drawable.game_webp_win_circle_gold
    override fun setCircleRes(res: Int) {
        winCircleResId = res
    }

    override fun getCircleRes(): Int {
        return winCircleResId
    }

    private var winItemResId: Int = R.drawable.game_webp_win_item_gold
    override fun setWinRes(res: Int) {
        winItemResId = res
    }

    override fun getWinRes(): Int {
        return winItemResId
    }

    private var updateResId = R.drawable.gold_update
    override fun setProgressRes(res: Int) {
        updateResId = res
    }

    override fun getProgressRes(): Int {
        return updateResId
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Each mopoints update stores the new count and repaints the buttons; a null payload is
        // skipped, so the previous count and artwork stay.
        viewModel.getMopointsData().observe(this@GoldPageFragment, Observer {
            if(it!=null){
                setNum((it.data as MopointsBean).getNum())
                doSpin()
            }
        })

        // A draw result can change the free count, so it is refetched; the reply comes back
        // through the observer above.
        viewModel.getLuckyPanResultData().observe(this@GoldPageFragment, Observer {
            viewModel.fetchMopoints()
        })
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume keeps the count current when the user returns to the page.
        viewModel.fetchMopoints()
    }

    override fun onPreload() {
    }

    override fun isFreeDraw(): Boolean {
        // Coin balance is compared with a threshold chosen by spinCycles: 100,000 for 1 or any
        // unlisted value, 1,000,000 for 2, and 3,000,000 for 3. With no user info the balance
        // counts as 0, so the result is false.
        var coinThreshold = when (controller.spinCycles) {
            2 -> 1000000f
            3 -> 3000000f
            else -> 100000f
        }
        val coin = UserInfoManager.getUserInfo()?.getCoin()?.toFloat() ?: 0f
        return coin >= coinThreshold
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        val args = arguments
        args?.apply {
            otherUid = getInt("auid", 0)
        }
        // Gold wheel and nail bitmaps are decoded from resources on each initView call and handed
        // to the pan view together.
        val bitmapPan = BitmapFactory.decodeResource(
            context!!.resources,
            R.drawable.game_turntable_gold_img
        )
        val bitmapNail = BitmapFactory.decodeResource(
            context!!.resources,
            R.drawable.game_turntable_gold_nail_img
        )
        view?.findViewById<LuckyPanTextrueView>(R.id.vLuckyPanView)!!.setBitmaps(bitmapPan, bitmapNail)
        view?.findViewById<ImageView>(R.id.ivPanCover)!!.setImageResource(R.drawable.game_turntable_gd_img)

        // All three buttons start in normal artwork, then only the one matching spinCycles is made
        // active; values outside 1 to 3 leave none active.
        view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.game_turntable_gold_btn_one_normal)
        view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.game_turntable_gold_btn_ten_normal )
        view?.findViewById<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.game_turntable_gold_btn_hundred_normal )
        when (controller.spinCycles) {
            1 ->
                view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.game_turntable_gold_btn_one_active)
            2 ->
                view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.game_turntable_gold_btn_ten_active)
            3 ->   view?.findViewById<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.game_turntable_gold_btn_hundred_active)
        }

        view?.findViewById<ImageView>(R.id.ivStart)!!.setImageResource(R.drawable.game_turntable_lucky_btn_start)

        // The gold overlay is shown here, whereas the lucky page sets it to GONE.
        view?.findViewById<ImageView>(R.id.ivGlodTemp)!!.visibility = View.VISIBLE

        // 能量kv线
        view?.findViewById<FrameLayout>(R.id.flEnergy)!!.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.ivEnergyProgressBg)!!.setImageResource(R.drawable.game_gold_img_schedule_outside)
        view?.findViewById<ImageView>(R.id.ivEnergyProgress)!!.setImageResource(R.drawable.game_gold_img_schedule)
        view?.findViewById<ImageView>(R.id.ivEnergySecondProgress)!!.setImageResource(R.drawable.game_shape_energy_gold)

        // 能量对应kv
        view?.findViewById<ImageView>(R.id.ivPrize)!!.setImageResource(R.drawable.game_gold_icon_sky)

        // 中奖光
        view?.findViewById<ImageView>(R.id.ivPrizeAnimal)!!.setImageResource(R.drawable.turntable_gold_img_bright)

    }

    /**
     * Repaints the buttons rather than spinning. It resets them to paid artwork, switches the
     * tiers the free count covers to free artwork with counts, then marks the selected button
     * active.
     */
    override fun doSpin() {
        //luck
        hideLuckTexts()

        view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.game_turntable_gold_btn_one_normal)
        view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.game_turntable_gold_btn_ten_normal )
        view?.findViewById<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.game_turntable_gold_btn_hundred_normal )
        // 超过30 三个都可以免费
        if(num >= 30){
            view?.findViewById<TextView>(R.id.tv_luck_one)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_luck_two)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_luck_three)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_luck_one)!!.text = "免费x$num"
            view?.findViewById<TextView>(R.id.tv_luck_two)!!.text = "免费x${num/10}"
            view?.findViewById<TextView>(R.id.tv_luck_three)!!.text = "免费x${num/30}"
            view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.turntable_gold_free_btn_one_normal   )
            view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.turntable_gold_free_btn_ten_normal   )
            view?.findViewById<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.turntable_gold_free_btn_hundred_normal   )
        }else if(num>=10){
            // 超过10 前面两个可以免费
            view?.findViewById<TextView>(R.id.tv_luck_one)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_luck_two)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_luck_one)!!.text = "免费x$num"
            // Example: num 25 shows x25 and x2; the third button keeps its paid artwork and its
            // label is not set here.
            view?.findViewById<TextView>(R.id.tv_luck_two)!!.text = "免费x${num/10}"
            view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.turntable_gold_free_btn_one_normal   )
            view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.turntable_gold_free_btn_ten_normal   )
        }else if(num>0){
            //前面一个可以免费
            view?.findViewById<TextView>(R.id.tv_luck_one)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_luck_one)!!.text = "免费x$num"
            view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.turntable_gold_free_btn_one_normal   )
        }
        // Active artwork uses the same thresholds as getDrawType, so the highlighted button shows
        // the free variant exactly when draw type 1 would be reported.
        when (controller.spinCycles) {
            1 ->
                if(num>0){
                    view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.turntable_gold_free_btn_one_active   )
                }else{
                    view?.findViewById<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.game_turntable_gold_btn_one_active)
                }
            2 ->
                if(num>=10){
                    view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.turntable_gold_free_btn_ten_active)
                }else{
                    view?.findViewById<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.game_turntable_gold_btn_ten_active)
                }

            3 ->
                if(num>=30){
                    view?.findViewById<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.turntable_gold_free_btn_hundred_active)
                }else{
                    view?.findViewById<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.game_turntable_gold_btn_hundred_active)
                }

        }
    }

    /**
     * Constant pan type identifier for this page; setLuckyType ignores its argument, so the type
     * cannot change.
     */
    override fun getLuckyType(): String {
        return "3"
    }

    override fun setLuckyType(type: String) {

    }

    /**
     * Draws spent per batch index. The 30 for index 3 matches the num/30 label and the num >= 30
     * free check; unknown indexes cost 1.
     */
    override fun getCostByIndex(index: Int): Int {
        return when (index) {
            1 -> 1
            2 -> 10
            3 -> 30
            else -> 1
        }
    }
}
