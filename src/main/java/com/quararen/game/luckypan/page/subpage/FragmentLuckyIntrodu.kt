/*
 * Shows a static introduction screen by inflating game_fragment_introdu_lucky. Every lifecycle
 * hook and onIntroduceShown is empty, so the layout alone supplies what is displayed.
 */
package com.quararen.game.luckypan.page.subpage

import android.os.Bundle
import android.view.View
import com.quararen.frame.FinalFragment
import com.quararen.game.R

class FragmentLuckyIntrodu : FinalFragment() {

    override fun requestLayoutId(): Int = R.layout.game_fragment_introdu_lucky

    override fun initData(argments: Bundle?) {

    }

    override fun initView(rootView: View?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    fun onIntroduceShown() {

    }
}
