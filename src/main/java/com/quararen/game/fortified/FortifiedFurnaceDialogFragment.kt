/*
 * Lets the user pick a prop from paged grids and send an intensify request, paid with coins or
 * with a coupon. The view model sends the prop list, a loading flag, intensify results and the
 * coupon count through LiveData, and each observer hands its value to one render or update method
 * here. Props are split into pages of eight PropFragments in a ViewPager, with one indicator view
 * per page that the page listener keeps in step. Selection is held both in the static
 * PropAdapter.selectedProp, which the start button reads, and in selectedProp here, which the
 * price text reads. Each intensify result triggers a coupon reload, and that reload rewrites the
 * price text.
 */
package com.quararen.game.fortified

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.game.R
import com.quararen.game.luckypan.page.subpage.GameRankDialog
import com.quararen.game.luckypan.page.subpage.GameRecordDialog
import com.quararen.game.luckypan.page.subpage.PlayInstructionDialog
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.FortifiedProp
import com.galmeto.base.bean.MopointsBean
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.doubleCheckClick
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.recharge.RechargeType
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.base.widget.LoadingDialog
import kotlinx.android.synthetic.main.game_dialog_fortified.*

class FortifiedFurnaceDialogFragment : BaseDialogFragment() {

    // Assigned in createViewModelAndObserveLiveData; onResume and the result handler use it and
    // assume that method already ran.
    lateinit var viewModel: FortifiedFurnaceViewModel
    // Read from the arguments in init and passed to the recharge helper.
    var orderNum: Int = 0
    // Read from the arguments in init; sent with each intensify request and with recharge.
    var auid: Int = 0
    var selectedProp: FortifiedProp? = null
    // Invoked by closeAndCallback just before dismissal and cleared in onDismiss, so it fires at
    // most once per close.
    var callback: (() -> Unit)? = null
    // Latest coupon count from the points load; zero forces the checkbox off and makes
    // intensifyMode return coin mode.
    var couponCount = 0
    private val fragments = ArrayList<PropFragment>()
    // Props per pager page; the page count and the slot index in renderProps are both derived from
    // it.
    private val pageSize = 8
    companion object{
        /**
         * auid arrives as a String and is parsed with toInt, which throws NumberFormatException
         * for non-numeric text.
         */
        fun newInstance(auid: String,orderNum:Int): FortifiedFurnaceDialogFragment {
            var intent = FortifiedFurnaceDialogFragment()
            var bundle = Bundle()
            bundle.putInt("auid",auid.toInt())
            bundle.putInt("order_num",orderNum)
            intent.arguments = bundle
            return intent
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory receives the arguments bundle; activity!! throws if the fragment is not
        // attached.
        viewModel = ViewModelProviders.of(this,ViewModelFactory(activity!!.application,arguments)).get(FortifiedFurnaceViewModel::class.java)

        // Observers are bound to the fragment's lifecycle, so updates stop once it is destroyed.
        viewModel.propListLiveData.observe(this, Observer<List<FortifiedProp>?>() {
            renderProps(it)

        })
        viewModel.showLoadingLiveData.observe(this, Observer<Boolean?> {
            onLoadingChanged(it)
        })
        viewModel.intensifyLiveData.observe(this, Observer<FortifiedFurnaceViewModel.IntensifyPotWraw?> {
            onIntensifyResult(it)
        })
        viewModel.mopointsLiveData.observe(this,Observer<CommonParseModel<*>>{
            onCoinsUpdated(it)
        })
    }

    private fun renderProps(list: List<FortifiedProp>?) {
        if (list != null) {
            // 清除上一次的点击事件
            PropAdapter.selectedProp = null
            // Old pages are discarded; a fresh adapter is built further down on every render.
            fragments.clear()

            // Page count is a ceiling division: 17 props gives 17/8 = 2 plus 1 for the remainder,
            // so 3 pages; 16 gives exactly 2. An empty list gives 0, raised to 1 so that one empty
            // page and one indicator still appear.
            var count = list.size / pageSize

            if (list.size % pageSize > 0 || list.isEmpty()) {
                count++
            }
            llIndication.removeAllViews()
            if (count > 0) {
                for (i in 0 until count) {
                    val ls = ArrayList<FortifiedProp>()
                    for (j in 0 until pageSize) {
                        // Index of slot j on page i, e.g. page 2, slot 3 gives 8*2+3 = 19; the
                        // loop breaks past the end, so the last page may hold fewer than eight.
                        val currentIndex = pageSize * i + j
                        if (currentIndex >= list.size) {
                            break
                        }
                        ls.add(list[currentIndex])
                    }
                    val fragment = PropFragment.newInstance(ls)
                    // Picking a prop on any page updates the local selection and the price text.
                    fragment.onPropSelected = {
                        updateSelectedProp(it)
                    }
                    fragments.add(fragment)


                    // llContent is passed only for layout params; the view is attached to
                    // llIndication on the next line.
                    val childView = LayoutInflater.from(context).inflate(R.layout.game_prop_indication, llContent, false)
                    llIndication.addView(childView)
                    // Only the first indicator starts selected because the new adapter opens on
                    // page 0.
                    if (i == 0) {
                        childView.isSelected = true
                    }
                }
            }
            vpProp.adapter = CommonPagerAdapter(fragments, childFragmentManager)
        }
    }

    private fun onLoadingChanged(show: Boolean?) {
        // A null flag is treated the same as false and hides the loading dialog.
        if (show == true) {
            LoadingDialog.getInstance().showLoadingDialog(activity)
        } else {
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    private fun onIntensifyResult(wraw: FortifiedFurnaceViewModel.IntensifyPotWraw?) {
        // Re-enables the start button that was disabled before the request, even when the result
        // is null.
        ivStartFortified.isClickable = true
        if (wraw != null) {
            updateCoinDisplay()
            val prop = wraw.prop
            FortifiedResultDialog.newInstance(wraw.result).apply {
                callback = {
                    if(it.isIs_success == true){
                        // On success the prop count is decremented and stored back as a string:
                        // "3" becomes "2" and pages just redraw, while "1" becomes "0" and the
                        // prop is removed from the list.
                        var count = prop.num.toInt() - 1
                        prop.num = count.toString()
                        if(count <= 0){
                            // 将当前道具移除
                            val list = ArrayList<FortifiedProp>(viewModel.propListLiveData.value!!)
                            list.remove(prop)
                            // Clears the local selection; the re-render then clears
                            // PropAdapter.selectedProp.
                            updateSelectedProp(null)
                            viewModel.propListLiveData.value = list
                        }else{
                            fragments.forEach { it.propAdapter.notifyDataSetChanged()  }
                        }
                    }
                }
            }.show(childFragmentManager)

        }
        // Runs whether or not a result arrived; the coupon reload ends in onCoinsUpdated, which
        // refreshes the price text.
        viewModel.loadMopoints()
    }

    private fun onCoinsUpdated(model: CommonParseModel<*>?) {
        if (model != null) {
            // Assumes the payload is a MopointsBean; any other type throws ClassCastException.
            val data = model.data as MopointsBean
            couponCount = data.num
            if (couponCount == 0) {
                // Unchecking fires onCouponCheckedChanged with false, which restores the coin
                // price.
                checkbox.isChecked = false
            }
            refreshPriceText()


        }
    }

    private fun updateCoinDisplay() {
        var coins: String
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo != null) {
            coins = userInfo.getCoin()
            if (coins == null) {
                coins = "0"
            }
        } else {
            coins = "0"
        }
        // Drops the fractional part as text, without rounding: "125.50" becomes "125".
        if (coins.contains(".")) {
            coins = coins.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        }
        tvMyCoins.setText(coins)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_fortified
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val lp = window!!.attributes
        // Removes the dim behind the dialog; this runs on each start.
        lp.dimAmount = 0.0f
        window.attributes = lp
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, such as after coming back from a recharge screen.
        viewModel.loadMopoints()
    }

    private fun updateSelectedProp(prop: FortifiedProp?) {
        selectedProp = prop
        if (prop == null) {
            // Resource 0 clears the image; the text switches to the no-prop prompt.
            ivSelected.setImageResource(0)
            tvPrice.setText("未选择强化道具")
        } else {
            val loader = ImageLoader.with(context)
            val builder = loader.load(prop.img)
            builder.into(ivSelected)

            // Coupon wording is used only when the box is checked and coupons remain; otherwise
            // the coin price is shown.
            if (checkbox.isChecked) {
                if (couponCount > 0) {
                    tvPrice.setText("本次强化费用：免费（抵用券）x$couponCount")
                } else {
                    tvPrice.setText("本次强化费用：" + prop.intensify_price + "金币")
                }
            } else {
                tvPrice.setText("本次强化费用：" + prop.intensify_price + "金币")
            }
        }
    }

    fun refreshPriceText() {
        // Reads the same view as tvPrice; the fee-text check leaves the no-selection prompt
        // untouched.
        val tvPrice1 = requireView().findViewById<TextView>(R.id.tvPrice)
        val text1 = tvPrice1.text!!
        if (text1.contains("本次强化费用")) {
            if (couponCount > 0 && checkbox.isChecked) {
                tvPrice.setText("本次强化费用：免费（抵用券）x$couponCount")
            } else {
                // With no selection the text is left as it was.
                selectedProp?.let {
                    tvPrice.setText("本次强化费用：" + it.intensify_price + "金币")
                }
            }
        }
    }

    // 0 金币强化； 1：优惠券强化
    fun intensifyMode():Int{
        // Depends only on the coupon count; the start handler combines it with the checkbox state.
        return if(couponCount > 0){
            1
        }else{
            0
        }
    }

    override fun init() {
        val occupiedList = ArrayList<String>()
        occupiedList.add(EnvironmentConfig.IMSDK_BIGGROUDID)
        val bundle = arguments
        // Without arguments both fields keep their default of 0.
        if (bundle != null) {
            auid = bundle.getInt("auid")
            orderNum = bundle.getInt("order_num")
        }
        vpProp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                val childCount = llIndication.getChildCount()
                // Skipped when there are fewer indicators than the selected page index.
                if (childCount > position && childCount > 0) {
                    // 等于说明position对应的将要选中
                    for (i in 0 until childCount) {
                        val childAt = llIndication.getChildAt(i)
                        if (i == position) {
                            childAt.isSelected = true
                        } else {
                            childAt.isSelected = false
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        btnBack.setOnClickListener(View.OnClickListener { v: View? -> dismiss() })

        // Uses the adapter's static selection, not the selectedProp field.
        ivStartFortified.doubleCheckClick {
            val selectedProp = PropAdapter.selectedProp
            if(selectedProp != null){
               // The coupon path sends mode 1 without checking the coin balance.
               if(intensifyMode() == 1 && checkbox.isChecked){
                   ivStartFortified.isClickable = false
                   viewModel.intensify(selectedProp,auid,1)
               }else{
                   val userInfo = UserInfoManager.getUserInfo()
                   var coinCount = 0.0
                   if (userInfo != null) {
                       val coins = userInfo.getCoin()
                       if (coins != null) {
                           coinCount = coins.toDouble()
                       }
                   }
                   // With 50.0 coins and a price of 80, the recharge prompt opens and no request
                   // is sent.
                   if (coinCount < selectedProp.getIntensify_price()) {
                       showRechargeDialog()
                   } else {
                       // Stays disabled until onIntensifyResult re-enables it, which blocks
                       // repeated requests.
                       ivStartFortified.isClickable = false
                       viewModel.intensify(selectedProp,auid,0)
                   }
               }
            }
        }
        ivSelected.setOnClickListener {
            // Tapping the selected image deselects it, and every page adapter redraws to drop its
            // highlight.
            if(PropAdapter.selectedProp!=null){
                PropAdapter.selectedProp = null
                updateSelectedProp(null)
                fragments.forEach { it.propAdapter.notifyDataSetChanged() }
            }
        }

        updateCoinDisplay()
        bindClickListeners()
        // Set last, after the coin display and the other click listeners are in place.
        checkbox.setOnCheckedChangeListener { _, b -> onCouponCheckedChanged(b) }
    }

    private fun onCouponCheckedChanged(b: Boolean) {
        if(b){
            refreshPriceText()
            if(couponCount > 0) {
                // The preference flag is set to false before the tip is shown, so the tip appears
                // at most once per stored preference.
                if (SpUtil.get("fortifiedDialog").getBoolean("isShow", true)) {
                    SpUtil.get("fortifiedDialog").putBoolean("isShow", false)
                    CommonTipDialog.TipBuild().setTittle("")
                            .setContent("勾选后将优先使用强化券进行强化，强化券不足时将使用金币强化")
                            .isNeedCancelBtn(true)
                            .setListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogNegativeClick(fragment: DialogFragment, o: Any) {
                                    // Declining unchecks the box, which re-enters this method with
                                    // false and restores the coin price.
                                    checkbox.isChecked = false
                                }

                                override fun onDialogPositiveClick(fragment: DialogFragment, o: Any) {
                                    super.onDialogPositiveClick(fragment, o)
                                }

                                override fun onDismiss(fragment: DialogFragment, o: Any) {
                                    super.onDismiss(fragment, o)
                                }
                            }).build().show(childFragmentManager)
                }
            }else{
                // With no coupons the box is forced back off; that re-entry runs the else branch.
                checkbox.isChecked = false
                ToastUtil.showToast(context, "当前没有强化券")
            }
        }else{
            selectedProp?.let {
                tvPrice.setText("本次强化费用：" + it.intensify_price + "金币")
            }
        }
    }



    private fun showRechargeDialog() {
        // 弹出充值
        CommonTipDialog.TipBuild().isNeedCancelBtn(true).setContent("金币余额不足，是否前往充值").setPositiveText("去充值").setTittle("").setListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogNegativeClick(fragment: DialogFragment, o: Any) {
                super.onDialogNegativeClick(fragment, o)
            }

            // Records a statistic and then opens recharge with its own source code.
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                super.onDialogPositiveClick(dialog, any)
                BuryPointHelper.buryStatistic(92)
                pay(93)
            }

            override fun onDismiss(fragment: DialogFragment, o: Any) {
                super.onDismiss(fragment, o)
            }
        }).build().applyCancelable(true).show(childFragmentManager)
    }

    private fun bindClickListeners() {
        tvMore.setOnClickListener({ v: View? -> showMorePopup() })
        ivMore.setOnClickListener({ v: View? -> showMorePopup() })
        tvRecord.setOnClickListener({ v: View? -> openRecordDialog() })
        ivRecord.setOnClickListener({ v: View? -> openRecordDialog() })
        tvRank.setOnClickListener({ v: View? -> openRankDialog() })
        ivRank.setOnClickListener({ v: View? -> openRankDialog() })
        ivPack.setOnClickListener { v: View? -> closeAndCallback() }
        tvPack.setOnClickListener { v: View? -> closeAndCallback() }
        tvMyCoins.setOnClickListener { v: View? -> recharge() }
        tvMyCoinsTip.setOnClickListener { v: View? -> recharge() }
        ivGoCharge.setOnClickListener { v: View? -> recharge() }
    }

    private fun openRecordDialog() {
        val dialog = GameRecordDialog()
        dialog.show(childFragmentManager)
    }

    private fun openRankDialog() {
        val dialog = GameRankDialog()
        dialog.show(childFragmentManager)
    }

    private fun closeAndCallback() {
        // onDismiss clears the callback, so it runs first
        callback?.invoke()
        dismiss()
    }

    private fun recharge() {
        // Records a statistic and then opens recharge with a source code different from the
        // insufficient-coins prompt.
        BuryPointHelper.buryStatistic(80)
        pay(81)
    }

    fun pay(source:Int) {
        // The auid, order number and child fragment manager are handed to the shared recharge
        // helper.
        RechargeHelper.pay(auid.toString(), orderNum, RechargeType.Game, AppConstant.LiveRoomType.inLiveRoom, source,childFragmentManager)
    }

    private fun showMorePopup() {
        val location = IntArray(2)
        requireView().findViewById<View>(R.id.view6).getLocationOnScreen(location)
        val view = LayoutInflater.from(context).inflate(R.layout.game_view_popup_more, null)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable plus outside-touchable lets a tap outside the popup close it.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // The popup is shifted right by the screen width minus 99dp and up by 68dp from view6's
        // bottom edge.
        val offsetX = ScreenUtil.getScreenWidth() - ViewUtil.dp2px(99f)
        val offestY = ViewUtil.dp2px(68f)
        val tvExplain = view.findViewById<TextView>(R.id.tv_explain)
        tvExplain.setOnClickListener({ view: View? -> showInstructions(popupWindow) })
        popupWindow.showAsDropDown(requireView().findViewById(R.id.view6), offsetX, -offestY)
    }

    private fun showInstructions(popupWindow: PopupWindow) {
        // The popup is closed before the instruction dialog opens so the two are not shown
        // together.
        popupWindow.dismiss()
        val dialog = PlayInstructionDialog()
        dialog.show(childFragmentManager)
    }
}
