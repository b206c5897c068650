/*
 * Drives the wealth box screen, which toggles between a deposit panel and a withdrawal panel and
 * forwards their input to WealthViewModel. onResume reloads the box, and wealthLiveData either
 * fills the balance views or, when no box exists, closes this screen and opens the password setup
 * route. Deposit and withdrawal results arrive as strings in saveLiveData and outLiveData, where
 * an empty string means success. Success dialogs carry dialogListener, whose positive click
 * reloads the box. Text watchers keep each action button enabled only while its required fields
 * are non-empty.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.moudule.user.R

import kotlinx.android.synthetic.main.activity_wealth_box_main.*

@Route(path = "/userCenter/WealthBoxMainActivity")
class WealthBoxMainActivity : BaseActivity<WealthViewModel>() {
    // Filled from the loaded box and passed to the modify-password route as the "cellphone" extra;
    // it stays empty until wealthLiveData reports a box.
    var cellphone: String? = ""

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_wealth_box_main
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The deposit tab starts selected. The selected flags on the two icons are the only tab
        // state, so each click sets both flags together with panel visibility and the title.
        findViewById<ImageView>(R.id.ivSave).isSelected =true
        findViewById<ImageView>(R.id.ivSave).setOnClickListener {
            findViewById<ImageView>(R.id.ivSave).isSelected =true
            findViewById<ImageView>(R.id.ivGetOut).isSelected=false
            save_coin.visibility = View.VISIBLE
            getCoin.visibility = View.GONE
            tvTitle.text = "财富保险箱"
        }

        findViewById<ImageView>(R.id.ivGetOut).setOnClickListener {
            findViewById<ImageView>(R.id.ivSave).isSelected =false
            findViewById<ImageView>(R.id.ivGetOut).isSelected=true
            save_coin.visibility = View.GONE
            getCoin.visibility = View.VISIBLE
            tvTitle.text = "取出金币"
        }

        etSave.addTextChangedListener(saveWatcher)
        // Both withdrawal fields share outWatcher, so editing either one re-checks both.
        etOutCoin.addTextChangedListener(outWatcher)
        etOutPwd.addTextChangedListener(outWatcher)


        // Sends the text as typed; saveWatcher enables the button only after an edit leaves the
        // field non-empty.
        btnSave.setOnClickListener { (viewModel as WealthViewModel).saveCoin2(etSave.text.toString()) }

        btnOut.setOnClickListener {
            val pwd = etOutPwd.text.toString()
            val coin = etOutCoin.text.toString()
            (viewModel as WealthViewModel).takeoutCoin2(coin,pwd)
        }

        ivClose.setOnClickListener {
            finish()

        }
        tvForgetPwd.setOnClickListener {
            PRouter.navigate(this,ARouter.getInstance().build("/userCenter/WealthModifyPwdActivity").withString("cellphone",cellphone) )
        }
    }

    // Runs on every return to the foreground, so balances refresh after coming back from another
    // screen such as the modify-password route.
    override fun onResume() {
        super.onResume()
        (viewModel as WealthViewModel).loadWealthBox()
    }

    private val saveWatcher = object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            val str = etSave.text.toString()
            btnSave.isEnabled = !TextUtils.isEmpty(str)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private val outWatcher = object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            val pwd = etOutPwd.text.toString()
            val coin = etOutCoin.text.toString()

            // Example: coin "100" with an empty password keeps btnOut disabled, and typing any
            // password enables it.
            if(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(coin)){
                btnOut.isEnabled = true
            }else{
                btnOut.isEnabled = false
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }


    override fun observeLiveData() {
        (viewModel as WealthViewModel).apply {
            wealthLiveData.observe(this@WealthBoxMainActivity, Observer {
                // Example: a box with coin_box 500 and coin_remain 120 shows "500" and a deposit
                // hint ending in 120. Without a box, the screen finishes first and then opens the
                // password setup route.
                if(it!!.isHasBox){
                    cellphone = it.cellphone
                    rlRoot.visibility = View.VISIBLE
                    tvWealthCoin.text = it.coin_box.toString()
                    tvCanSave.text = "可存入的金币：${it.coin_remain}"
                }else{
                    finish()
                    PRouter.navigate(this@WealthBoxMainActivity,"/userCenter/WealthBoxPasswordActivity")
                }
            })

            this.saveLiveData.observe(this@WealthBoxMainActivity, Observer {
                // Null or empty means the deposit succeeded. The confirmation gets dialogListener,
                // and clearing etSave makes saveWatcher disable btnSave again. Any other string is
                // shown as the error without a reload listener.
                if(TextUtils.isEmpty(it)){
                    val dialog = CommonTipDialog.TipBuild().setTittle("提示").setContent("存入保险箱成功").isNeedCancelBtn(false).setListener(dialogListener).build()
                    dialog.show(supportFM)
                    etSave.setText("")

                }else{
                    val dialog = CommonTipDialog.TipBuild().setTittle("提示").setContent(it!!).isNeedCancelBtn(false).build()
                    dialog.show(supportFM)
                }
            })

            this.outLiveData.observe(this@WealthBoxMainActivity, Observer {
                // Same convention as deposits. On success both fields are cleared, which through
                // outWatcher disables btnOut until new input arrives.
                if(TextUtils.isEmpty(it)){
                    val dialog = CommonTipDialog.TipBuild().setTittle("提示").setContent("金币已经成功取出").setListener(dialogListener).isNeedCancelBtn(false).build()
                    dialog.show(supportFM)
                    etOutCoin.setText("")
                    etOutPwd.setText("")

                }else{
                    val dialog = CommonTipDialog.TipBuild().setTittle("提示").setContent(it!!).isNeedCancelBtn(false).build()
                    dialog.show(supportFM)
                }
            })
        }

    }

    // Attached only to success dialogs, so confirming one reloads the box and updates the shown
    // balances after a completed deposit or withdrawal.
    private val dialogListener = object :BaseDialogFragment.BaseDialogListener{
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
            super.onDialogPositiveClick(dialog, any)
            (viewModel as WealthViewModel).loadWealthBox()
        }
    }



}
