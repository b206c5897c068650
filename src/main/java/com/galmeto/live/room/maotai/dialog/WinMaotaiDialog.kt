/*
 * Shows the Maotai round dialog: the period number, how many gifts are still needed, the user's
 * own odds, a progress bar with a fire animation riding on it, the last lucky user and a rolling
 * list of grab records. init asks WinMaotaiViewModel for head info and the grab list, and the
 * LiveData observers bind the results. Counts are read from the shared MaotaiHelper counters
 * rather than from the loaded bean. EventBus events received while the view exists either redraw
 * those counters or reload from the view model. Buttons open web pages, the buy dialog or the
 * lucky user dialog.
 */
package com.galmeto.live.room.maotai.dialog

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.galmeto.base.utils.LifeCircleCallBack
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.HttpTsBean
import com.galmeto.base.bean.MaotaiHeadBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.BuyMaoTaiDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.clickNoRepeat
import com.galmeto.base.widget.AutoRollRecyclerView
import com.galmeto.base.widget.AutoScrollLayoutManager
import com.galmeto.live.R
import com.galmeto.live.room.maotai.MaotaiHelper
import com.galmeto.live.room.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtSendGiftAdapter
import com.galmeto.live.room.view.MtDivideItemDecoration

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import web.WebActivity
import web.WebDialogFragment

/**
 * auid is only passed on to BuyMaoTaiDialog when the gift bag button is tapped.
 */
class WinMaotaiDialog(var auid: String = "") : BaseDialogFragment(), View.OnClickListener {
    override val closesWhenRestored = true

    private val mAdapter by lazy { MtSendGiftAdapter() }
    private val viewModel by lazy { ViewModelProviders.of(this).get(WinMaotaiViewModel::class.java) }
    /**
     * Last percentage computed by updateProgress, in the range 0 to 100 while currentCount stays
     * within targetCount.
     */
    private var progress = 0f

    init {
        // Called at construction, before any view or dialog exists.
        applyCancelable(false)
    }

    /**
     * Rounds to the nearest pixel, e.g. 30 dp at density 2.75 gives 82.5 + 0.5 = 83 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp.toFloat() * density + 0.5f).toInt()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_win_maotai
    }

    /**
     * The isRegistered check matters because EventBus throws when the same subscriber is
     * registered twice, and onCreateView can run again for one instance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog is created, so the window exists here; the attributes must
        // be assigned back for the new dim amount of 0.6 to take effect.
        val window = dialog!!.window!!
        val lp = window.attributes
        lp.dimAmount = 0.6f
        window.attributes = lp
    }


    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel.headLiveData.observe(this) { bean: MaotaiHeadBean ->
            bindHeadInfo(bean) }
        // A null or empty list shows the empty placeholder and hides the rolling list; any other
        // list does the reverse.
        viewModel.grabListLiveData.observe(this) { list ->
            requireView().findViewById<AutoRollRecyclerView>(R.id.rv_grab).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_emptyview).visibility = View.GONE
            mAdapter.setNewData(list)
            if (list.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_emptyview).visibility = View.VISIBLE
                requireView().findViewById<AutoRollRecyclerView>(R.id.rv_grab).visibility = View.GONE
            } else {
                requireView().findViewById<AutoRollRecyclerView>(R.id.rv_grab).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_emptyview).visibility = View.GONE
                mAdapter.setNewData(list)
            }
        }
    }

    private fun bindHeadInfo(bean: MaotaiHeadBean) {
        // Loaded from assets on each call and applied to the period number and the lucky user's
        // grab count.
        val typeDIN = Typeface.createFromAsset(requireContext().assets, "DIN-BlackItalic.otf")
        requireView().findViewById<TextView>(R.id.tv_mt_pre).typeface = typeDIN
        requireView().findViewById<TextView>(R.id.tv_mt_pre).text = bean.periodical.toString()
        // Taken from MaotaiHelper, not the bean, e.g. a target of 100 with 40 collected shows 60
        // left.
        val left = MaotaiHelper.targetCount - MaotaiHelper.currentCount
        requireView().findViewById<TextView>(R.id.tv_moutai_num).text = Html.fromHtml("再集<font color='#FFFFFF'>" + left + "个</font>干杯礼物送出53°飞天茅台酒一瓶", 63)

        // Example: myCount 3 and targetCount 7 give 0.4286, shown as "42.86%".
        val probability = divide(MaotaiHelper.myCount.toFloat(), MaotaiHelper.targetCount.toFloat())
        val format = "%.2f".format(probability * 100)
        requireView().findViewById<TextView>(R.id.tvProbability).text = "我的提货概率：" + format + "%"

        updateProgress(MaotaiHelper.currentCount)

        // When lastLuckyUser is null the lucky user views keep whatever they showed before.
        bean.lastLuckyUser?.let {
            ImageLoader.with(context).load(it.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).resize(40, 40).into(requireView().findViewById<ImageView>(R.id.iv_luck_pic))
            requireView().findViewById<TextView>(R.id.tv_lucky_name).text = "昵称：${it.nickname}"
            requireView().findViewById<TextView>(R.id.tv_lucky_id).text = "ID：${it.uid}"
            requireView().findViewById<TextView>(R.id.tv_lucky_grabnum).text = it.grab_num.toString()
            requireView().findViewById<TextView>(R.id.tv_lucky_grabnum).typeface = typeDIN
        }

        requireView().findViewById<TextView>(R.id.tv_sendgift_rd_num).text = Html.fromHtml(("- 已有<font color='#FFFFFF'>" + bean.totalJoin + "人</font>参加 -"), 63)
    }

    override fun init() {
        // Stays true from here until onDestroyView sets it back to false.
        EnvironmentConfig.isShowWinMaoTao = true
        // Both loads report back through the observers set up in
        // createViewModelAndObserveLiveData.
        viewModel.loadHeadInfo()
        viewModel.loadGrabList(1)
        requireView().findViewById<ImageView>(R.id.iv_mt_close).setOnClickListener(::onCloseClick)
        val head = requireView().findViewById<LottieAnimationView>(R.id.lottie_maotai_head)

        head.setAnimation("maotai_head_anim.zip")
        head.playAnimation()
        val maotaiFire = requireView().findViewById<LottieAnimationView>(R.id.lottieViewFire)

        maotaiFire.setAnimation("maotai_fire.zip")
        maotaiFire.playAnimation()
        requireView().findViewById<TextView>(R.id.tv_empty).text = "\"干杯\"走起来！！"
        // Only turns the dot on here; onEvent can later turn it on or off.
        if (EnvironmentConfig.MT_POINT == 1) {
            requireView().findViewById<ImageView>(R.id.ivMtPot).visibility = View.VISIBLE
        }

        // The gift bag button shows only when isMaotaiTune is set and isBuy is not 1.
        if (ConstantCacha.isMaotaiTune) {
            if (ConstantCacha.isBuy == 1) {
                requireView().findViewById<ImageView>(R.id.iv_mt_giftbag).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_mt_giftbag).visibility = View.VISIBLE
                // BuyMaoTaiDialog goes on the parent's fragment manager because this dialog is
                // dismissed first, and its child fragment manager is torn down with it.
                requireView().findViewById<View>(R.id.iv_mt_giftbag).clickNoRepeat {
                    dismiss()
                    val mtGiftbagDialog = BuyMaoTaiDialog(1,auid)
                    mtGiftbagDialog.show(parentFragmentManager, "buyMaoTaiDialog")
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_mt_giftbag).visibility = View.GONE
        }

        val view = requireView().findViewById<TextView>(R.id.tv_previous_luckyuser)
        // Assigning flags replaces every paint flag, so anti-aliasing must be turned on again on
        // the next line.
        view.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        view.paint.isAntiAlias = true// 抗锯齿
        view.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_maotai_produce).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_maotai_rule).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_moutai_join).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_mt_award).setOnClickListener(this)

        setupRecyclerView()
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    /**
     * The adapter is shared with the grab list observer, so data set before or after this setup
     * lands in the same list; start() begins the auto roll that onDestroyView stops.
     */
    private fun setupRecyclerView() {
        val grabListRV = requireView().findViewById<AutoRollRecyclerView>(R.id.rv_grab)
        grabListRV.adapter = mAdapter
        val linearLayoutManager = AutoScrollLayoutManager(grabListRV.context)
        linearLayoutManager.setSpeedSlow() //慢 ，自定义的方法
        grabListRV.layoutManager = linearLayoutManager
        grabListRV.addItemDecoration(MtDivideItemDecoration())
        grabListRV.setHasFixedSize(true)
        grabListRV.start()
    }

    private fun updateProgress(int: Int) {
        progress = int.toFloat() / MaotaiHelper.targetCount * 100
        // Example: 40 of 100 gives 40; with a 600 px bar at density 2 the fire offset is (600 -
        // 60) * 40 * 0.01 + 12 = 228 px. Before layout the bar width is 0, which gives a negative
        // first term.
        requireView().findViewById<ProgressBar>(R.id.pbv_moutai_num).progress = progress.toInt()

        //当前设置定位按  进度百分比
        val fireLength: Float = (requireView().findViewById<ProgressBar>(R.id.pbv_moutai_num).width - dpToPx(30)) * progress * 0.01f + dpToPx(6)

        val lottieViewFire = requireView().findViewById<LottieAnimationView>(R.id.lottieViewFire)
        val jlp = requireView().findViewById<LottieAnimationView>(R.id.lottieViewFire).layoutParams as RelativeLayout.LayoutParams
        jlp.leftMargin = fireLength.toInt()
        // Aligning to the parent's left edge makes leftMargin an offset from that edge.
        jlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        lottieViewFire.layoutParams = jlp
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Events that arrive while paused are dropped, so the counters can stay stale until the
        // next event or reload.
        if (!isResumed) return
        // A send event only redraws from MaotaiHelper without a network call; an award event
        // reloads head info and the first page of the grab list.
        if (messageEvent.message == "normal_SendMaotaiGrab") {
            val left = MaotaiHelper.targetCount - MaotaiHelper.currentCount
            requireView().findViewById<TextView>(R.id.tv_moutai_num).text = Html.fromHtml("再集<font color='#FFFFFF'>" + left + "个</font>干杯礼物送出53°飞天茅台酒一瓶", 63)
            updateProgress(MaotaiHelper.currentCount)

            requireView().findViewById<ImageView>(R.id.ivMtPot).visibility = if (EnvironmentConfig.MT_POINT == 1) View.VISIBLE else View.GONE
        } else if (messageEvent.message == "normal_MaotaiGrabAward") {
            viewModel.loadHeadInfo()
            viewModel.loadGrabList(1)
        }
    }

    /**
     * Routes every view registered with this listener in init to its action by id.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.iv_moutai_join) {
            // 选礼物
            EventBus.getDefault().post(MessageEvent("MAOTAI_SELECT_GIFT"))
            dismiss()
        } else if (id == R.id.iv_maotai_produce) {
            val model = WebTransportModel()
            model.url = WebUrlConfig.MAOTAI_PRODUCE
            model.title = "茅台介绍"
            WebActivity.start(context, model)
        } else if (id == R.id.iv_maotai_rule) {
            val model = WebTransportModel()
            model.url = WebUrlConfig.MAOTAI_EXPLAIN
            val dialog = WebDialogFragment.newInstance()
            dialog.setWebTransportModel(model)
            dialog.show(this.childFragmentManager)
        } else if (id == R.id.iv_mt_award) {
            val model = WebTransportModel()
            model.url = WebUrlConfig.MAOTAI_AWARD
            val dialog = WebDialogFragment.newInstance()
            // After the award page calls back, loadPoint's result is bound to the web dialog's
            // lifecycle and sets ivMtPot inside that dialog's view, if it has one, from point ==
            // 1.
            dialog.setCallBack {
                viewModel.loadPoint(LifeCircleCallBack<HttpTsBean>(dialog.lifecycle) {
                    val iv = dialog.view?.findViewById<ImageView>(R.id.ivMtPot)
                    if (iv != null) {
                        iv.visibility = if (it.point == 1) View.VISIBLE else View.GONE
                    }
                })
            }
            dialog.setWebTransportModel(model)
            dialog.show(this.childFragmentManager)
        } else if (id == R.id.tv_previous_luckyuser) {
            val mtLuckyUserDialog = MtLuckyUserDialog()
            mtLuckyUserDialog.show(this.childFragmentManager)
        }
    }


    /**
     * Converting through toString keeps the short decimal form of each float instead of its binary
     * expansion, then rounds half up to 4 places. A zero divisor makes BigDecimal throw
     * ArithmeticException, which returns 0f.
     */
    fun divide(v1: Float, v2: Float): Float {
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        return try {
            b1.divide(b2, 4, BigDecimal.ROUND_HALF_UP).toFloat()
        } catch (exception: Exception) {
            0f
        }
    }

    /**
     * Cancels both Lottie animations, stops the auto roll, clears the showing flag and unregisters
     * from EventBus, undoing what init, setupRecyclerView and onCreateView started.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<LottieAnimationView>(R.id.lottieViewFire)?.apply {
            cancelAnimation()
            clearAnimation()
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_maotai_head)?.apply {
            cancelAnimation()
            clearAnimation()
        }
        requireView().findViewById<AutoRollRecyclerView>(R.id.rv_grab).stop()
        EnvironmentConfig.isShowWinMaoTao = false
        if(EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this)
    }

}
