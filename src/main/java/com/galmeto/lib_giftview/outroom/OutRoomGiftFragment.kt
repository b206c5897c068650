/*
 * Shows the gifts in a paged grid with one row of four per page, together with a page indicator
 * and the user's coin balance, and sends the selected gift. initView reads the arguments, wires
 * the pager layout manager and snap helper, and requests the gift list. observeLiveData fills the
 * adapter, builds one indicator dot per page and forwards the tips through tipsCallback. On send,
 * the gift price is checked against the cached user coins: too few coins opens a recharge prompt,
 * a tourist account opens a binding dialog, and otherwise viewModel.sendGift runs. Results come
 * back through outGiftWrapLiveData to wrapCallback, while sendGiftResultLiveData updates the
 * stored balance.
 */
package com.galmeto.lib_giftview.outroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IUserProvider
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.recharge.RechargeType
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.lib_giftview.GiftViewViewModel
import com.galmeto.lib_giftview.R
import com.galmeto.lib_giftview.widget.PagerGridLayoutManager
import com.galmeto.lib_giftview.widget.PagerGridSnapHelper
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.frament_outroom_gift.*

class OutRoomGiftFragment : BaseFragment<GiftViewViewModel>() {

    // A single adapter instance is shared by the RecyclerView, the list observer, the send button
    // and getAdapter.
    private val adapterLazy by lazy {
        OutRoomGiftItemAdapter()
    }

    fun getAdapter() = adapterLazy

    companion object {
        fun newInstance(targetUid: String, fromType: String, authid: String): OutRoomGiftFragment {
            val fm = OutRoomGiftFragment()
            val bundle = Bundle()
            bundle.putString("targetUid", targetUid)
            bundle.putString("from_type", fromType)
            bundle.putString("authid", authid)
            fm.arguments = bundle
            return fm
        }
    }

    // The host sets this before the fragment is attached. It is invoked with model.tips each time
    // a gift list arrives, and while it is null the tips are dropped.
    private var tipsCallback: ((String) -> Unit)? = null

    fun setTipsCallback(function: ((String) -> Unit)?) {
        this.tipsCallback = function
    }

    fun getTipsCallback(): ((String) -> Unit)? {
        return tipsCallback
    }

    // Receives every OutGiftWrap emitted by the view model. The host dialog uses it to report the
    // result and close.
    private var wrapCallback: ((OutGiftWrap) -> Unit)? = null

    fun setWrapCallback(function: ((OutGiftWrap) -> Unit)?) {
        this.wrapCallback = function
    }

    fun getWrapCallback(): ((OutGiftWrap) -> Unit)? {
        return wrapCallback
    }


    private var fromType = "room"
    private var targetUid = ""
    private var authId = ""
    // spanCount times rowCount gives 4 gifts per page. The same product sizes both the layout
    // manager and the page count.
    private val spanCount = 4
    private val rowCount = 1

    // Clears every dot and selects only the one at position. A position outside the range leaves
    // all dots unselected.
    private fun updateIndicator(position: Int) {
        val childCount = llIndicator.childCount
        if (childCount > 0) {
            for (index in 0 until childCount) {
                llIndicator.getChildAt(index).isSelected = false
                if (index == position)
                    llIndicator.getChildAt(index).isSelected = true
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.frament_outroom_gift
    }


    override fun observeLiveData() {
        viewModel.giftListLiveData.observe(this){model->
            adapterLazy.setNewData(model.grabs)
            // Old dots are removed first, so repeated emissions do not stack indicators.
            llIndicator.removeAllViews()
            // This is a ceiling division. For example, 9 gifts give 9/4 = 2 with remainder 1, so 3
            // pages; 8 gifts give 2 pages; an empty list gives 0 pages and no dots.
            var pageCount = model.grabs.size / (spanCount * rowCount)
            if (model.grabs.size % (spanCount * rowCount) > 0) {
                pageCount++
            }
            if (pageCount > 0) {
                for (position in 0 until pageCount) {
                    val inflate = LayoutInflater.from(context).inflate(R.layout.layout_out_gift_indicator, llIndicator, false)
                    // The first dot is preselected to match the initial page.
                    if (position == 0)
                        inflate.isSelected = true
                    llIndicator.addView(inflate)
                }
            }
            tipsCallback?.invoke(model.tips)
        }
        viewModel.coinLiveData.observe(this) {
            showCoin(it)
        }

        viewModel.outGiftWrapLiveData.observe(this){
            getWrapCallback()?.invoke(it)
        }

        // Writes the remaining coins into the cached user info, so the next send check compares
        // against the updated balance.
        viewModel.sendGiftResultLiveData.observe(this){
            tvCoin.text = it?.remainCoins ?: "0"
            UserInfoManager.getUserInfo()!!.coin = it!!.remainCoins
            UserInfoManager.updateUserInfo(UserInfoManager.getUserInfo()!!)
        }

    }
    override fun onResume() {
        super.onResume()
        // Reloads the balance on every resume; the result reaches showCoin through coinLiveData.
        viewModel.loadCoin()
    }

    // A null bean or a null field shows "0".
    private fun showCoin(it: CoinBean?) {
        tvCoin.text = it?.coin_ramin ?: "0"
    }

    override fun initView(rootView: View?) {
        arguments?.let {
            fromType = it.getString("from_type") ?: ""
            targetUid = it.getString("targetUid") ?: ""
            authId = it.getString("authid") ?: ""
        }

        // Page selection reported by the layout manager drives updateIndicator. The page-size
        // callback does nothing.
        recy.layoutManager = PagerGridLayoutManager(rowCount, spanCount, 1)
            .apply {
                setPageListener(object : PagerGridLayoutManager.PageListener {
                    override fun onPageSizeChanged(int: Int) {

                    }

                    override fun onPageSelect(int: Int) {
                        updateIndicator(int)
                    }
                })
            }
        recy.adapter = adapterLazy
        val pagerSnapHelper = PagerGridSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recy)
        // The list is loaded with fromType, and its result is handled by the giftListLiveData
        // observer.
        viewModel.loadGiftList(fromType)

        // Nothing happens when no gift is selected.
        tvSend.setOnClickListener {
            val bean = adapterLazy.getSelectedGift()
            bean?.let {
                // Both values are compared as doubles, and a missing user or coin value counts as
                // "0". For example, a price of "100" against a balance of "50" opens the recharge
                // prompt.
                if (it.grab_price.toDouble() > (UserInfoManager.getUserInfo()?.coin ?: "0").toDouble()) {
                    val tipDialog = CommonTipDialog.TipBuild().isNeedCancelBtn(true)
                        .setContent("金币余额不足，是否前往充值")
                        .setPositiveText("去充值").setTittle("").setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                BuryPointHelper.buryStatistic(68)
                                // The recharge flow receives targetUid and is shown through this
                                // fragment's childFragmentManager.
                                RechargeHelper.pay(
                                    targetUid,
                                    0,
                                    RechargeType.Game,
                                    AppConstant.LiveRoomType.outLiveRoom,
                                    69,
                                    childFragmentManager
                                )
                            }
                        }).build().applyCancelable(true)
                    tipDialog.show(childFragmentManager)
                }else{

                    // Tourist accounts (is_tourist == 1) get the binding dialog instead, and no
                    // gift is sent.
                    if (UserInfoManager.getUserInfo()!!.is_tourist == 1){
                        (PRouter.getService("/userCenter/WxChatBindDialog") as IUserProvider)
                            .newWxBindDialog().show(childFragmentManager)
                        return@setOnClickListener
                    }
                    // Only this path sends; results return through outGiftWrapLiveData and
                    // sendGiftResultLiveData.
                    viewModel.sendGift(fromType, targetUid, it.id, it, authId)
                }
            }
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

}
