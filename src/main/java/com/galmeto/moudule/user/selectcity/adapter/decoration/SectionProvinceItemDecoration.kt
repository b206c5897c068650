/*
 * Gives letter bands to province rows only. Any other row kind, or a position past the list,
 * yields null, so the header and chip rows get no band and the first province after them starts a
 * section.
 */
package com.galmeto.moudule.user.selectcity.adapter.decoration

import android.content.Context
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.galmeto.moudule.user.selectcity.adapter.ProvinceListAdapter

/** The provinces' letter sections (the rows above them have none). */
class SectionProvinceItemDecoration(context: Context?, private val list: List<ProvinceBean>) : LetterSectionDecoration(context) {
    override fun letterAt(position: Int): String? =
        list.getOrNull(position)?.takeIf { it.itemViewType == ProvinceListAdapter.VIEW_TYPE_CITY_DEFAULT }?.letter
}
