/*
 * Builds the province list of the city picker from the bundled city.json asset and shows it in a
 * RecyclerView. initData parses the asset, marks each province as a default row, collects the
 * distinct index letters and puts three synthetic rows in front for the header, hot cities and
 * letter index. setViewData asks the view model for hot cities. Only when hotCityLiveData delivers
 * them does the observer hand the hot list, the index letters and the rows to the adapter. Taps on
 * a province reach the host through skipSelectCityFragment.
 */
package com.galmeto.moudule.user.selectcity.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.quararen.json.JsonUtil
import com.galmeto.base.BaseFragment
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.galmeto.moudule.user.selectcity.SelectCityViewModel
import com.galmeto.moudule.user.selectcity.adapter.ProvinceListAdapter
import com.galmeto.moudule.user.selectcity.adapter.decoration.DividerProvinceItemDecoration
import com.galmeto.moudule.user.selectcity.adapter.decoration.SectionProvinceItemDecoration
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 选择的省份
 */
class SelectProvinceFragment : BaseFragment<SelectCityViewModel>() {
    /**
     * Holds the parsed provinces plus, at indexes 0 to 2, the synthetic header, hot-city and index
     * rows; the adapter and the section decoration each receive a copy of it.
     */
    private var cityList :MutableList<ProvinceBean>  = arrayListOf()
    private var hotCityList :List<String> = arrayListOf()
    //字母索引
    private var indexList :List<String> = arrayListOf()
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: ProvinceListAdapter

    /**
     * Set by the host to receive the province and key the adapter reports; the default ignores
     * them, so taps do nothing until it is assigned.
     */
    var skipSelectCityFragment : ((ProvinceBean,String)-> Unit)  = { _,_ ->}

    override fun requestLayoutId(): Int = R.layout.fragment_selectcity_province

    override fun observeLiveData() {
        // The observer uses mAdapter, so it must not fire before initView has run; a null value is
        // skipped.
        viewModel.hotCityLiveData.observe(this, Observer {
            it?.run{
                hotCityList  = this.hot
                mAdapter.setHotCityAndIndex(hotCityList,indexList)
                mAdapter.setNewData(cityList.toList())
            }
        })
    }

    override fun initData(argments: Bundle?) {
        val json = getJson("city.json", mContext)
        cityList  = JsonUtil.fromJson<List<ProvinceBean>>(json, object : TypeToken<List<ProvinceBean?>?>(){}.type).toMutableList()
        for( bean in cityList ){
            bean.itemViewType  = ProvinceListAdapter.VIEW_TYPE_CITY_DEFAULT
        }

        // Taken before the synthetic rows are inserted so their texts never enter the index;
        // distinct keeps first-seen order, so letters A, A, B give [A, B].
        indexList = cityList.map{ it.letter }.distinct()

        // 添加头部
        cityList.add(0, ProvinceBean(arrayListOf(),"","", ProvinceListAdapter.VIEW_HEADER_LAYOUT))
        cityList.add(1, ProvinceBean(arrayListOf(),"热门城市","热门城市", ProvinceListAdapter.VIEW_TYPE_HOT_CITY))
        cityList.add(2, ProvinceBean(arrayListOf(),"字母索引","字母索引", ProvinceListAdapter.VIEW_TYPE_SPIDE_INDEX))
    }

    override fun initView(rootView: View?) {

        mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val header: View = LayoutInflater.from(mContext).inflate(R.layout.item_head_city_layout, null)

        mAdapter = ProvinceListAdapter().also{
            it.setLayoutManager(mLayoutManager)

            it.setSelectProvinceCallback{
                item ,key ->
                skipSelectCityFragment(item,key)
            }
        }

        view!!.findViewById<RecyclerView>(R.id.ryProvince).also {
            it.layoutManager = mLayoutManager
            it.setHasFixedSize(true)

            // The section decoration gets a snapshot of cityList, so it only knows the rows
            // present when initView runs; it sits at index 0, ahead of the divider.
            it.addItemDecoration(
                SectionProvinceItemDecoration(activity, cityList.toList()),
                0
            )
            it.addItemDecoration(
                DividerProvinceItemDecoration(activity),
                1
            )
            it.adapter = mAdapter
        }


        view!!.findViewById<TextView>(R.id.tvCheckEdit).also {
            it.isEnabled = false
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
      viewModel.getHotCityData()
    }

    /**
     * Reads an asset line by line, dropping the line breaks; on an IOException the trace is
     * printed and whatever was read so far, possibly nothing, is returned.
     */
    private fun getJson(fileName: String, context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            BufferedReader(InputStreamReader(
                    assetManager.open(fileName))).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
