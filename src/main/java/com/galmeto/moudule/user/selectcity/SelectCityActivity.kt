/*
 * Hosts the city picker in one container. The province fragment is added first, and choosing a
 * province swaps in a city fragment that is created once and afterwards reused by hiding and
 * showing. The line on top shows the user's saved address, or "火星" when there is none or it is
 * empty.
 */
package com.galmeto.moudule.user.selectcity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.fragment.SelectCityFragment
import com.galmeto.moudule.user.selectcity.fragment.SelectProvinceFragment

/** Picking the user's city: the provinces (with hot cities), then a province's cities; the city set shows on top. */
@Route(path = "/userCenter/SelectCityActivity")
class SelectCityActivity : BaseActivity<SelectCityViewModel>() {
    private val provinces = SelectProvinceFragment()
    /**
     * Null until the first province is picked; later picks reuse this instance through updateData
     * instead of adding a second fragment.
     */
    private var cities: SelectCityFragment? = null

    override fun requestLayoutId(): Int = R.layout.activity_select_city

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("选择城市")
        setTvLocation(UserInfoManager.getUserInfo()?.address?.takeIf { it.isNotEmpty() } ?: "火星")
        provinces.skipSelectCityFragment = { province, city -> showCities(province, city) }
        // commitNow attaches the province list before setViewData returns.
        supportFragmentManager.beginTransaction().add(R.id.flSelectCity, provinces).commitNow()
    }

    override fun observeLiveData() {}

    private fun showCities(province: ProvinceBean, city: String) {
        val shown = cities
        if (shown == null) {
            val page = SelectCityFragment.newInstance(province, city)
            // Going back hides the city page instead of removing it, so the next pick finds it in
            // cities and the province list reappears as it was left.
            page.backToProvinceFragment = { supportFragmentManager.beginTransaction().hide(page).show(provinces).commitNow() }
            supportFragmentManager.beginTransaction().hide(provinces).add(R.id.flSelectCity, page).commitNow()
            cities = page
        } else {
            supportFragmentManager.beginTransaction().hide(provinces).show(shown).commitNow()
            // The fragment is shown before its data changes, so the reused page switches straight
            // to the new province and preselected city.
            shown.updateData(province, city)
        }
    }

    fun setTvLocation(location: String) {
        findViewById<TextView>(R.id.tvLocation).text = "当前城市：$location"
    }
}
