/*
 * Runs a lucky-wheel draw page. Subclasses supply the lucky type, the draw type, the cost and the
 * spin entry point. This class wires the start button, the three cycle buttons and drag gestures
 * to a controller that GameManager looks up by lucky type. A draw goes from startDraw to
 * viewModel.draw. The luckyResult observer then stores the result on the controller, starts the
 * spin and can build a gift model for giftAnimationCallback. Controller status callbacks play
 * sounds and the win animation, whose stop listeners re-enable the start button that onTick
 * disabled. energyProgress drives a progress bar, and the prize icon spins once it reaches 1.
 */
package com.quararen.game.luckypan.page

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.game.R
import com.quararen.game.GameManager
import com.quararen.game.luckypan.GameConfig
import com.quararen.game.luckypan.LuckyPanViewModel
import com.quararen.game.luckypan.result.LuckyResultDialog
import com.quararen.game.luckypan.view.GameController
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.LuckyPanResult
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.service.recharge.RechargeType
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.base.utils.Utility
import kotlinx.android.synthetic.main.game_lucky_page.view.*
import org.greenrobot.eventbus.EventBus
import java.math.RoundingMode
import java.text.DecimalFormat

abstract class AbsLuckyPageFragment<T : LuckyPanViewModel> : BaseFragment<T>() {
    abstract fun getLuckyType(): String
    abstract fun setLuckyType(type: String)
    /**
     * orderNum and auid are read from the arguments in initData and passed to RechargeHelper.pay;
     * otherUid is only copied into the gift model.
     */
    var orderNum: Int = 0
    var otherUid: Int = 0
    var auid: Int = 0
    /**
     * A value of 0 means startDraw loads no progress animation.
     */
    open fun getProgressRes() = 0
    open fun setProgressRes(res: Int) {}
    open fun getCircleRes() = R.drawable.game_webp_win_circle
    open fun setCircleRes(res: Int) {}
    open fun getWinRes() = R.drawable.game_webp_win_item
    open fun setWinRes(res: Int) {}
    /**
     * resultCallback runs after the result is stored on the controller and before startSpin;
     * giftAnimationCallback gets a model built from each non-null result.
     */
    var giftAnimationCallback: ((GiftAnimationModel) -> Unit)? = null
    var resultCallback: (() -> Unit)? = null
    abstract fun isFreeDraw(): Boolean //是否免费
    abstract fun getDrawType(): Int //抽奖类型

    /**
     * Receives controller.spinCycles, which the three cycle buttons set to 1, 2 or 3.
     */
    abstract fun getCostByIndex(spinCycles: Int): Int

    abstract fun doSpin()

    /**
     * Set in onDestroy; every status callback returns early once it is true, because the
     * controller comes from GameManager rather than being owned here.
     */
    private var destroyed = false
    /**
     * Lazy, so the abstract getLuckyType is called only on first use, after the subclass is fully
     * constructed.
     */
    protected val controller by lazy { GameManager.getController(getLuckyType()) }

    override fun requestLayoutId(): Int = R.layout.game_lucky_page

    /**
     * Turns the prize icon about its own centre once every 2000 ms, repeating until
     * stopPrizeAnimation cancels it.
     */
    private val prizeAnimation by lazy {
        RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 2000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Sums the positive drag degrees of one gesture; it is reset on ACTION_DOWN, and more than 30
     * at ACTION_UP triggers the start button.
     */
    var touchAngle = 0f
    private fun startPrizeAnimation() {
        // isEnabled doubles as a "prize animation running" flag, so stopPrizeAnimation acts only
        // once per start.
        requireView().ivPrizeAnimal.isEnabled = false
        requireView().ivPrizeAnimal.visibility = View.VISIBLE
        requireView().ivPrizeAnimal.startAnimation(prizeAnimation)
    }

    private fun stopPrizeAnimation() {
        if (!requireView().ivPrizeAnimal.isEnabled) {
            requireView().ivPrizeAnimal.isEnabled = true
            prizeAnimation.cancel()
            requireView().ivPrizeAnimal.clearAnimation()
            requireView().ivPrizeAnimal.visibility = View.GONE
            // Resetting to 0.0 re-runs the observer, which calls stopPrizeAnimation again;
            // isEnabled is already true by then, so that call does nothing.
            viewModel.energyProgress.value = 0.0
        }
    }

    override fun observeLiveData() {
        viewModel.energyProgress.observe(this, Observer {
            it?.let {
                var value = it
                // Clamps to 1. For example, 0.456 shows "45.60%", and on a 200 px card the cover
                // view becomes (1 - 0.456) * 200 = 108 px wide, hiding the unfilled part.
                if (value > 1) value = 1.0
                val df = DecimalFormat("0.00");//格式化小数
                df.roundingMode = RoundingMode.HALF_DOWN
                val num = df.format(value * 100);//返回的是String类型的
                val params: ViewGroup.LayoutParams =
                    requireView().ivEnergySecondProgress.layoutParams
                requireView().tvProgress.text = "$num%"
                params.width =
                    ((1 - value) * requireView().cardEnergySecondProgress.width).toInt()
                requireView().ivEnergySecondProgress.layoutParams = params
                requireView().ivEnergySecondProgress.requestLayout()
                // At full energy the prize animation starts; any lower value stops it.
                if (value >= 1) {
                    startPrizeAnimation()
                } else {
                    stopPrizeAnimation()
                }
            }
        })

        viewModel.luckyResult.observe(this, Observer {
            if (it != null) {
                // The result is stored before the spin starts, so setViewData can find it through
                // getCachedResult if the page is rebuilt.
                controller.storeResult(it.result)
                resultCallback?.invoke()
                controller.startSpin(it.result, it.amount, GameManager.isUseAccelerate())
                giftAnimationCallback?.let { callback ->
                    val cm = GiftAnimationModel().apply {
                        setId("1")
                        setGiftCount(1)
                        setGiftAmount(it.amount)
                        setIs_luck(false)
                        setMulti_click(false)
                        setCoinType("0")
                        setIsUp("1")
                        setCategory("1")
                        setCid("1")
                        setImg(it.result.getInfo().getImage())
                        // Lucky type "3" gets one display name and every other type gets the
                        // other.
                        setName(if (getLuckyType() == "3") "闪亮之星" else "幸运之星")
                        // The user info is dereferenced with !!, so building the model throws if
                        // no user is logged in.
                        setUserName(UserInfoManager.getUserInfo()!!.nickname)
                        setUserIconUrl(
                            UserInfoManager.getUserInfo()!!.avatar
                        )
                        setVipLevel(UserInfoManager.getUserInfo()!!.vip.level)
                        setGrab_shell_price("0")
                        setUid(UserInfoManager.getUserInfo()!!.uid)
                        setLevel(UserInfoManager.getUserInfo()!!.level.toString())
                        setOtherUid(otherUid.toString())
                        setOtherName("")
                        // Inside this apply, this is the DataBean, while data resolves to the
                        // enclosing GiftAnimationModel's property, so the bean becomes the model's
                        // data.
                        GiftAnimationModel.DataBean().apply {
                            setMedals("")
                            setAnnounce("")
                            setMutil("")
                            setRemainCoins("")
                            setShowMsg("")
                            setDailyShell(it.result.getInfo().getDailyShell())
                            setChargeAssign(it.result.getInfo().getChargeAssign())
                            setDay(it.result.getInfo().getDay())
                            data = this
                        }
                    }
                    callback(cm)
                }
            }
        })
    }

    override fun initData(argments: Bundle?) {
        // A missing key leaves the field at 0, because getInt returns 0 by default.
        argments?.apply {
            auid = getInt("auid")
            orderNum = getInt("order_num")
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onTick makes ivStart unclickable; only the win-animation stop listeners in
        // playWinAnimation make it clickable again.
        controller.statusListener = object : GameController.GameStatusListerner {
            override fun onRoundStart(result: LuckyPanResult, rotateAngle: Int) {
                if (destroyed) return
                if (GameManager.isNeedBgMusic()) {
                    MediaManager.playSound(GameConfig.winSound)
                }
                // Unlike onSpinFinished, this plays the win animation without checking for a
                // prize.
                playWinAnimation()
            }

            override fun onResultReady() {
                if (destroyed) return
            }

            override fun onTick() {
                if (destroyed) return
                requireView().ivStart.isClickable = false
                if (GameManager.isNeedBgMusic()) {
                    MediaManager.playSound(GameConfig.spinSound)
                }

            }

            override fun onSpinFinished(result: LuckyPanResult, withResult: Boolean) {
                if (destroyed) return
                // Both the sound and the win animation depend on withResult.
                if (GameManager.isNeedBgMusic() && withResult) {
                    MediaManager.playSound(GameConfig.winSound)
                }
                if (withResult) {
                    playWinAnimation()
                }
            }

            override fun onPointHit() {
                if (destroyed) return
                if (GameManager.isNeedBgMusic()) {
                    GameManager.playEffectSound()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        // Detaching the listener keeps the controller from holding this fragment.
        controller.statusListener = null
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        controller.isCancelled = false
        val result = controller.getCachedResult()
        //有未展示的结果：未中奖显示tip提示，否则弹出结果
        if (result != null && !controller.isRunning) {
            val totals = result.total
            var hasResult = false
            for (total in totals) {
                if (total.order != controller.defaultOrder) {
                    hasResult = true
                }
            }
            if (!hasResult) {
                // If nothing was won, the tip comes from the first list entry's message, with a
                // fixed fallback when that is empty.
                var tip = result.list[0].msg
                // Clearing before showing the tip keeps a later setViewData from replaying the
                // same result.
                controller.clearResult()
                if (TextUtils.isEmpty(tip)) {
                    tip = "很遗憾，本次未获得奖励"
                }
                controller.showTip(tip)
            } else {
                // Posting through ivStart runs the dialog 500 ms later on the UI thread, after the
                // view is laid out.
                requireView().ivStart.postDelayed({ showResultDialog(result, this) }, 500)
            }

        }
        // The energy is reloaded on every setViewData, which refreshes the energyProgress
        // observer.
        viewModel.loadEnergy(getLuckyType())
    }

    open fun onPreload() {

    }

    private fun showResultDialog(result: LuckyPanResult, fragment: Fragment) {
        LuckyResultDialog.newInstance(result).show(fragment.childFragmentManager)
        // Clearing after show makes each cached win produce only one dialog.
        controller.clearResult()
    }


    /**
     * The positive button records statistic 78 and starts a game recharge with auid and orderNum;
     * cancelling does nothing.
     */
    private fun showRechargeDialog() {
        CommonTipDialog.TipBuild()
            .isNeedCancelBtn(true)
            .setContent("金币余额不足，是否前往充值")
            .setPositiveText("去充值")
            .setTittle("")
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, tag: Any) {
                    super.onDialogPositiveClick(dialog, tag)
                    BuryPointHelper.buryStatistic(78)
                    RechargeHelper.pay(
                        auid.toString(),
                        orderNum,
                        RechargeType.Game,
                        AppConstant.LiveRoomType.inLiveRoom,
                        79,
                        childFragmentManager
                    )
                }
            })
            .build()
            .applyCancelable(true)
            .show(childFragmentManager)
    }

    fun hideLuckTexts() {
        requireView().tv_luck_one.visibility = View.GONE
        requireView().tv_luck_two.visibility = View.GONE
        requireView().tv_luck_three.visibility = View.GONE
    }

    override fun initView(rootView: View?) {
        lifecycle.addObserver(requireView().vLuckyPanView)
        requireView().vLuckyPanView.setGameKey(getLuckyType())
        // A click during a spin is ignored. Draw type 1 draws straight away; otherwise a paid draw
        // opens the recharge prompt instead of drawing, and a free draw proceeds.
        requireView().ivStart.setOnClickListener {
            if (GameManager.isRestricted()) {
                LogUtil.e("直播已结束,切换直播间才能再次游戏")
                ToastUtil.showToast(AppCache.getContext(), "切换直播间才能再次游戏")
                return@setOnClickListener
            }
            if (!controller.isRunning) {
                if (getDrawType() == 1) {
                    startDraw() //不需要弹框确认
                } else if (!isFreeDraw()) {
                    showRechargeDialog() //弹框确认是否充值
                } else {
                    startDraw() //免费直接抽
                }
            }
        }
        hideLuckTexts()
        // Each cycle button sets the cycle count first, because doSpin and getCostByIndex read
        // controller.spinCycles.
        requireView().rl_luck_one.setOnClickListener {
            controller.spinCycles = 1
            doSpin()
        }
        requireView().rl_luck_two.setOnClickListener {
            controller.spinCycles = 2
            doSpin()
        }

        requireView().rl_luck_three.setOnClickListener {
            controller.spinCycles = 3
            doSpin()
        }
        requireView().vLuckyPanView.setOnTouchListener(object : View.OnTouchListener {
            private var x1 = 0f
            private var y1 = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (GameManager.isRestricted()) return false
                // ivStart is unclickable from onTick until a win animation stops, so drags are
                // refused during a spin and its animation.
                if (controller.isRunning || !requireView().ivStart.isClickable) {
                    return false
                }
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        x1 = event.x;
                        y1 = event.y;
                        touchAngle = 0f
                        EventBus.getDefault().post(MessageEvent("GAME_RUNNING"))
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val x2 = event.x;
                        val y2 = event.y;
                        var k1 = 0f
                        var k2 = 0f
                        // Angles are measured from the point (radius, centerY), with radius used
                        // as the centre x. For example, going from (radius+100, centerY) to
                        // (radius+100, centerY+100) gives k2 = 0 and k1 = 45, so the wheel turns
                        // by 45. If either x equals radius, both angles stay 0 and nothing turns.
                        if (x2 - requireView().vLuckyPanView.radius != 0f && x1 - requireView().vLuckyPanView.radius != 0f) {
                            k1 = Math.toDegrees(
                                Math.atan(((y2 - requireView().vLuckyPanView.centerY) / (x2 - requireView().vLuckyPanView.radius)).toDouble())
                            ).toFloat()
                            k2 = Math.toDegrees(
                                Math.atan(((y1 - requireView().vLuckyPanView.centerY) / (x1 - requireView().vLuckyPanView.radius)).toDouble())
                            ).toFloat()
                        }

                        val tanA = (k1 - (k2))

                        // Only positive deltas rotate the wheel, so dragging the other way has no
                        // effect.
                        if (tanA > 0) {
                            controller.rotateBy(tanA.toFloat())
                            Log.d("controller", "controller touchAngle$touchAngle")
                            touchAngle += tanA
                        }
                        x1 = x2;
                        y1 = y2

                    }
                    MotionEvent.ACTION_CANCEL -> {
                        controller.release()
                        // A cancelled drag never starts a draw, but still posts GAME_END like
                        // ACTION_UP.
                        touchAngle = 0f
                        EventBus.getDefault().post(MessageEvent("GAME_END"))
                    }
                    MotionEvent.ACTION_UP -> {
                        controller.release()
                        // A drag of more than 30 degrees clicks the start button, which still goes
                        // through the restriction and running checks.
                        if (touchAngle > 30) {
                            requireView().ivStart.performClick()
                        }
                        EventBus.getDefault().post(MessageEvent("GAME_END"))

                    }

                }
                // Returning true claims ACTION_DOWN, so the following MOVE and UP events are
                // delivered to this listener.
                return true
            }
        })
    }

    private fun startDraw() {
        if (getProgressRes() != 0) {
            requireView().webp_progress.loadRes(getProgressRes())
            requireView().webp_progress.setAutoPlay(true)
        }
        // The draw request is sent only when checkFastDoubleClick returns true; otherwise a toast
        // is shown.
        if (Utility.checkFastDoubleClick()) {
            // getLuckyType must be numeric here, since toInt throws NumberFormatException
            // otherwise.
            viewModel.draw(
                getLuckyType().toInt(), getCostByIndex(controller.spinCycles), getDrawType()
            )
        } else {
            ToastUtil.showToast(AppCache.getContext(), "操作太快啦，稍等片刻哦!")
        }
    }

    private fun playWinAnimation() {
        // With the pivot at bottom centre, the rotation below swings the highlight around its
        // base.
        requireView().winWebpView.pivotX = requireView().winWebpView.width / 2f
        requireView().winWebpView.pivotY = requireView().winWebpView.height.toFloat()
        // Tilts the highlight by the pointer's offset from the nearest sector. With sectorAngle
        // 45, an angle of 100 gives 10, while 130 gives 40, which is at least 22.5, so it becomes
        // -5.
        var rotateRedundance = controller.getCurrentAngle() % controller.sectorAngle
        if (rotateRedundance >= controller.sectorAngle / 2f) {
            rotateRedundance -= controller.sectorAngle
            Log.d("loadWebP", "超过了${rotateRedundance}")
        } else {
            Log.d("loadWebP", "没超过了${rotateRedundance}")
        }
        requireView().winWebpView.rotation = rotateRedundance
        requireView().winWebpView.start()
        requireView().circleWebpView.loadRes(getCircleRes())
        requireView().winWebpView.loadRes(getWinRes())

        // Both stop listeners make ivStart clickable again, so whichever animation stops first
        // unlocks the start button.
        requireView().winWebpView.setPlayControRepeat(true, object : AnimationListener {
            override fun onAnimationStart(drawable: AnimatedDrawable2?) {

            }

            override fun onAnimationReset(drawable: AnimatedDrawable2?) {

            }

            override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {

            }

            override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {


            }

            override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                requireView().winWebpView.clearAnimation()

                requireView().ivStart.isClickable = true
                requireView().circleWebpView.clearAnimation()

                requireView().circleWebpView.visibility = View.GONE
            }
        })
        // The circle is made visible here and hidden again when either animation stops.
        requireView().circleWebpView.visibility = View.VISIBLE
        requireView().circleWebpView.setPlayControRepeat(true, object : AnimationListener {
            override fun onAnimationStart(drawable: AnimatedDrawable2?) {

            }

            override fun onAnimationReset(drawable: AnimatedDrawable2?) {

            }

            override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {

            }

            override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {


            }

            override fun onAnimationStop(drawable: AnimatedDrawable2?) {

                requireView().circleWebpView.clearAnimation()


                requireView().circleWebpView.visibility = View.GONE

                requireView().ivStart.isClickable = true
                Log.d("onAnimationStop", "onAnimationStop")
            }
        })
    }
}
