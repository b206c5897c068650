/*
 * A bottom-anchored, cancelable dialog that hosts a WebFragment loading WebUrlConfig.txzz inside
 * the fmroot container. init creates the child fragment and adds it through childFragmentManager.
 * onDestroyView removes it before the dialog view goes away, so init must have set webFragment
 * before the view is destroyed.
 */
package com.quararen.game.luckypan.page.subpage

import android.app.Activity
import android.widget.FrameLayout
import com.quararen.game.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import web.WebFragment

class GameRankDialog : BaseDialogFragment() {

    lateinit var webFragment: WebFragment

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_rank
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun init() {
        initWebFragment()
    }


    fun initWebFragment() {
        val fm = childFragmentManager
        webFragment = WebFragment()
        var model = WebTransportModel()
        model.url = WebUrlConfig.txzz
        webFragment.setTransportModel(model)
        view!!.findViewById<FrameLayout>(R.id.fmroot).id = R.id.fmroot
        // commitAllowingStateLoss lets the transaction run even after state has been saved, but
        // the change may be lost if the dialog is restored.
        fm.beginTransaction().add(R.id.fmroot, webFragment, "webFragment")
            .addToBackStack(null).show(webFragment).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        childFragmentManager.beginTransaction().remove(webFragment).commitAllowingStateLoss()
        super.onDestroyView()
    }
}
