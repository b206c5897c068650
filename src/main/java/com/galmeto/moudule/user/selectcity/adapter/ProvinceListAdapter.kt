/*
 * Renders one mixed list where each ProvinceBean's itemViewType picks the row: a header with the
 * user's address, chip rows for hot cities and for index letters, and ordinary province rows. Chip
 * taps search this same data list, so a hot city resolves to the province containing it and a
 * letter to the first province row with that letter. setLayoutManager must be called before any
 * letter chip is tapped, and setHotCityAndIndex before the chip rows bind, or they stay empty.
 */
package com.galmeto.moudule.user.selectcity.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.ProvinceBean

/**
 * The province list: the current city, the hot cities (a tap picks the city in its province), the
 * letter index (a tap scrolls to the letter's first province) and the provinces (a tap opens its cities).
 */
class ProvinceListAdapter : BaseQuickAdapter<ProvinceBean, BaseViewHolder>(R.layout.item_province) {
    /**
     * lateinit: reading it before setLayoutManager throws, and only a letter tap reads it.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var hotCities: List<String> = listOf()
    private var letters: List<String> = listOf()
    /**
     * Does nothing until a callback is set. The second argument is a city name, or "" when a whole
     * province was tapped.
     */
    private var onSelect: (ProvinceBean, String) -> Unit = { _, _ -> }

    fun setLayoutManager(manager: LinearLayoutManager) {
        layoutManager = manager
    }

    fun setSelectProvinceCallback(callback: (ProvinceBean, String) -> Unit) {
        onSelect = callback
    }

    fun setHotCityAndIndex(hot: List<String>, index: List<String>) {
        hotCities = hot
        letters = index
    }

    /**
     * The row kind is stored in the data itself, so the header and chip rows are ProvinceBean
     * placeholders, and a chip row's name becomes its title.
     */
    override fun getDefItemViewType(position: Int): Int = data[position].itemViewType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Both chip row kinds share one layout and differ only in the words and tap action that
        // convert gives them.
        val layout = when (viewType) {
            VIEW_HEADER_LAYOUT -> R.layout.item_head_city_layout
            VIEW_TYPE_HOT_CITY, VIEW_TYPE_SPIDE_INDEX -> R.layout.item_city_chips
            else -> R.layout.item_province
        }
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun convert(helper: BaseViewHolder, item: ProvinceBean) {
        when (item.itemViewType) {
            VIEW_HEADER_LAYOUT -> helper.itemView.findViewById<TextView>(R.id.tvCurrentCity).text =
                UserInfoManager.getUserInfo()?.address?.takeIf { it.isNotEmpty() } ?: "火星"
            // Picks the first province in data whose cities include the tapped name; if none
            // matches, the tap does nothing.
            VIEW_TYPE_HOT_CITY -> chips(helper, item.name, hotCities) { city ->
                data.firstOrNull { p -> p.citys.any { it.name == city } }?.let { onSelect(it, city) }
            }
            // Only VIEW_TYPE_CITY_DEFAULT rows count, so a placeholder row carrying the same
            // letter is never the target. The match scrolls to the top with no offset.
            VIEW_TYPE_SPIDE_INDEX -> chips(helper, item.name, letters) { letter ->
                layoutManager.scrollToPositionWithOffset(data.indexOfFirst { it.itemViewType == VIEW_TYPE_CITY_DEFAULT && it.letter == letter }, 0)
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tvProvinceName).text = item.name
                // Tapping a province passes an empty city name, so no single city is chosen.
                helper.itemView.setOnClickListener { onSelect(item, "") }
            }
        }
    }

    private fun chips(helper: BaseViewHolder, title: String, words: List<String>, onTap: (String) -> Unit) {
        helper.itemView.findViewById<TextView>(R.id.tvChipsTitle).text = title
        val row = helper.itemView.findViewById<LinearLayout>(R.id.llChips)
        // A recycled holder still holds chips from an earlier bind, so the row is emptied before
        // it is refilled.
        row.removeAllViews()
        for (word in words) {
            val chip = LayoutInflater.from(row.context).inflate(R.layout.item_city_chip, row, false) as TextView
            chip.text = word
            chip.setOnClickListener { onTap(word) }
            row.addView(chip)
        }
    }

    companion object {
        const val VIEW_HEADER_LAYOUT = 1
        const val VIEW_TYPE_HOT_CITY = 2
        const val VIEW_TYPE_SPIDE_INDEX = 3
        const val VIEW_TYPE_CITY_DEFAULT = 4
    }
}
