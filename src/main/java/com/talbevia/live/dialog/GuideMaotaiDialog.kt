/*
 * Shows a centered, cancelable guide dialog whose buy image pulses, starting once the view is
 * created and cancelled in onDestroy. Both the close image and the buy image record the current
 * user id in a JSON list kept in shared preferences, marking the guide as shown for that account.
 * Closing while ConstantCacha.isBuy is 0 opens a follow-up CommonDialog3 under tag "c3", whose
 * listener can lead on to BuyMaoTaiDialog. The buy image opens BuyMaoTaiDialog directly.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.talbevia.live.R
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.InLocalAccountBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.BuyMaoTaiDialog
import com.galmeto.base.dialog.CommonDialog3
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.clickNoRepeat
import kotlinx.android.synthetic.main.dialog_guidemaotai.*

class GuideMaotaiDialog(): BaseDialogFragment(),View.OnClickListener {
    // Built once per guide instance. Its listener holds this same CommonDialog3, so both of its
    // buttons act on it.
    private val againBuyMaoTaiDialog by lazy {
        CommonDialog3().apply {
            setDefaultListener(GuideMaotaiAgainListener(this))
        }
    }
    val scaleAni by lazy {
        // Scales from 100% to 110% around the image's centre. With REVERSE mode and repeatCount
        // -1, it grows and shrinks without end.
        ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    }

    init {
        applyCancelable(true) // false調用禁止返回退出dialog，true可以
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_guidemaotai
    }



    override fun init()  {
        imgMaoClose.setOnClickListener {
            recordShownAccount()
            if (ConstantCacha.isBuy==0){
                // Stops here when some fragment already holds tag "c3" but this instance is not
                // added. The guide then stays open, because dismiss is never reached.
                if (parentFragmentManager.findFragmentByTag("c3")!=null && !againBuyMaoTaiDialog.isAdded){
                    return@setOnClickListener
                }
                againBuyMaoTaiDialog.show(parentFragmentManager,"c3")
            }
            dismiss()
        }
        imgBuyMaoTai.clickNoRepeat {

            dismiss()
            recordShownAccount()
            BuyMaoTaiDialog().show(parentFragmentManager, "buyMaoTaiDialog")
        }
    }

    override fun onClick(v: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startBuyAnimation()
    }



    private fun startBuyAnimation(){
        scaleAni.duration = 700
        // -1 表示无限循环
        scaleAni.repeatCount = -1
        scaleAni.repeatMode = Animation.REVERSE
        // Called from onViewCreated, after the layout is inflated, so the lookup can find the
        // image.
        view?.findViewById<ImageView>(R.id.imgBuyMaoTai)!!.startAnimation(scaleAni)
    }

    override fun onDestroy() {
        super.onDestroy()
        scaleAni.cancel()
    }

    // 记录当前账号已显示过该引导
    private fun recordShownAccount(){
        var sV = SpUtil.getInstance(SPConstant.MaoTai.SpName).get(SPConstant.MaoTai.KEY_HAS_SHOW, "")
        // A null parse result sends control to the elvis branch, which stores a new one-element
        // list instead.
        val LIST: MutableList<InLocalAccountBean>? = JSONArray.parseArray(sV,InLocalAccountBean::class.java)
        var hasShow = false
        LIST?.let {
            for (i in it){
                    if (i.account==UserInfoManager.userId.toString()){
                        hasShow = true
                    }
            }
            // The user is appended only when absent, so repeated closes keep one entry per
            // account.
            if (!hasShow){
                var bean = InLocalAccountBean()
                bean.account = UserInfoManager.userId.toString()
                it.add(bean)
                sV = JSON.toJSONString(it)
                SpUtil.getInstance(SPConstant.MaoTai.SpName).put(SPConstant.MaoTai.KEY_HAS_SHOW,sV)
            }

        }?:let {
            var list : ArrayList<InLocalAccountBean> = ArrayList()
            var bean = InLocalAccountBean()
            bean.account = UserInfoManager.userId.toString()
            list.add(bean)
            sV = JSON.toJSONString(list)
            SpUtil.getInstance(SPConstant.MaoTai.SpName).put(SPConstant.MaoTai.KEY_HAS_SHOW,sV)
        }

    }
}
