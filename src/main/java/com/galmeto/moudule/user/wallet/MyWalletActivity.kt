/*
 * Shows the current user's wallet balances and sends taps on its tiles to web pages or a web
 * dialog. setViewData sets the title, asks MyWalletViewModel to load and wires the click
 * listeners, and onResume loads again. Results arrive through walletLiveData into bindWalletModel,
 * which fills the balance texts and decides whether the exchange icon, the score tile's listener
 * and the pearl tile appear. onClick matches the tapped view against looked-up views and builds a
 * WebTransportModel for the chosen page.
 */
package com.galmeto.moudule.user.wallet

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.DinBlackTextView
import com.galmeto.moudule.user.R

import web.CommonWebActivity
import web.WebActivity
import web.WebDialogFragment

/**
 * 我的钱包
 */
@Route(path = "/userCenter/myWallet")
class MyWalletActivity : BaseActivity<MyWalletViewModel>(), View.OnClickListener {

    override fun observeLiveData() {
        // Null values are dropped, so a null posted by the view model leaves the previously shown
        // balances in place.
        viewModel.walletLiveData.observe(this) { t -> t?.run { bindWalletModel(this) } }
    }

    private fun bindWalletModel(myWalletModel: MyWalletModel?) {
        myWalletModel?.run {
            findViewById<DinBlackTextView>(R.id.tvGoldCoinNum).setText(coin_remain)
            findViewById<DinBlackTextView>(R.id.tvZhenzhuNum).setText(shell_remain)
            findViewById<DinBlackTextView>(R.id.tvPointsNum).setText(zhuli_remain)
            findViewById<DinBlackTextView>(R.id.tvDiamondNum).setText(diamond_remain)
            findViewById<ImageView>(R.id.ivExchange).setVisibility(if (isShowShop == 1) View.VISIBLE else View.GONE)
            findViewById<DinBlackTextView>(R.id.tvMyPassingPoints).text = tongyong_remain
            // The score tile gets its click listener only when isShowShop is 1. Nothing here
            // removes it, so a later value with another isShowShop keeps the tile clickable.
            if (myWalletModel.isShowShop == 1) {
                findViewById<ImageView>(R.id.ivExchange).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clScore).setOnClickListener(this@MyWalletActivity)
            } else {
                findViewById<ImageView>(R.id.ivExchange).visibility = View.GONE
            }
            // A user_type of "1" hides the pearl tile; any other value, null included, shows it.
            findViewById<ConstraintLayout>(R.id.clPearl).visibility = if (myWalletModel.user_type == "1") View.GONE else View.VISIBLE
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_my_wallet

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的钱包")
        // onResume also calls loadMyWallet, so every return to this screen refetches the balances.
        viewModel.loadMyWallet()
        findViewById<ConstraintLayout>(R.id.clCoin).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.clPearl).setOnClickListener(this)
        findViewById<TextView>(R.id.tvMyPointDetails).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgTreasureofProps).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivTreasureofProps).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        var transportModel = WebTransportModel()
        // Each branch compares v with a freshly looked-up view, and the first match wins. A view
        // matching none of these ids does nothing.
        when (v) {
            findViewById<ConstraintLayout>(R.id.clCoin) -> {
                BuryPointHelper.buryStatistic(53)
                // transportModel is filled only by this branch and the point-details branch; the
                // other branches build their own model.
                transportModel.url = "${WebUrlConfig.PAY_PAL}?type=4"
                transportModel.burType = 99
                transportModel.title = getString(R.string.title_recharge)
                CommonWebActivity.launch(this, transportModel)
            }
            findViewById<ConstraintLayout>(R.id.clScore) -> {
                var webTransportModel = WebTransportModel()
                webTransportModel.url = WebUrlConfig.WEB_MALL
                webTransportModel.title = "商城"
                WebActivity.start(this, webTransportModel)
            }
            findViewById<TextView>(R.id.tvMyPointDetails) -> {
                transportModel.url = WebUrlConfig.userdiamond
                transportModel.title = this.getString(R.string.str_my_integral)
                // The dialog receives the points balance exactly as currently displayed. That is
                // the last bound wallet value, or the layout's default text before any load has
                // arrived.
                transportModel.diamond = findViewById<DinBlackTextView>(R.id.tvPointsNum).text.toString()
                var webDialogFragment = WebDialogFragment.newInstance()
                webDialogFragment.setWebTransportModel(transportModel)
                webDialogFragment.show(supportFragmentManager)
            }
            findViewById<ConstraintLayout>(R.id.clPearl) -> {
                var myWebTransportModel = WebTransportModel()
                myWebTransportModel.title = "兑换金币"
                myWebTransportModel.url = WebUrlConfig.CASH_OUT
                WebActivity.start(this, myWebTransportModel)
            }
            findViewById<ImageView>(R.id.imgTreasureofProps) -> {
                var myWebTransportModel = WebTransportModel()
                myWebTransportModel.title = "道具宝库"
                myWebTransportModel.url = WebUrlConfig.TreasureOfProps
                WebActivity.start(this, myWebTransportModel)
            }
            findViewById<ImageView>(R.id.ivTreasureofProps) -> {
                var myWebTransportModel = WebTransportModel()
                myWebTransportModel.title = "充值"
                myWebTransportModel.url = WebUrlConfig.PONITPAY
                WebActivity.start(this, myWebTransportModel)
            }
        }
    }

    fun reload() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, which refetches after returning from the
        // web pages opened in onClick.
        viewModel.loadMyWallet()
    }
}
