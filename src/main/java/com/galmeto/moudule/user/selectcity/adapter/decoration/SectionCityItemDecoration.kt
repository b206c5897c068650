package com.galmeto.moudule.user.selectcity.adapter.decoration

import android.content.Context
import com.galmeto.moudule.user.selectcity.CityBean

/** A province's cities in letter sections; setData when the province changes. */
class SectionCityItemDecoration(context: Context?, private var list: List<CityBean>) : LetterSectionDecoration(context) {
    fun setData(list: List<CityBean>) {
        this.list = list
    }

    override fun letterAt(position: Int): String? = list.getOrNull(position)?.letter
}
