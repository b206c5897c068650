/*
 * Hosts the nearby-people screen: the layout statically contains a NearbyFragment, and this
 * activity sets the title "附近的人" and returns true from isSupportDark.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.NearbyFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity

@Route(path = "/main/NearbyActivity")
class NearbyActivity : BaseActivity<MainViewModel>() {
    override fun requestLayoutId(): Int = R.layout.activity_nearby
    override fun observeLiveData() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("附近的人")
        // This cast throws if the view with id nearbyFragment in the layout is not a
        // NearbyFragment.
        val fragment = supportFragmentManager.findFragmentById(R.id.nearbyFragment) as NearbyFragment
    }

    fun emptyHook(){}

     override fun isSupportDark() = true

}
