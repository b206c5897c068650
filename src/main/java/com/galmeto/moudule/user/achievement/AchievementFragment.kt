/*
 * Shows the achievement items of one category in a RecyclerView and keeps at most one of them
 * marked as worn. loadItems fills the list and marks the item that is currently in use. Tapping an
 * item's status tip passes that item to viewModel.c. Each value observed on viewModel.c() goes to
 * onWearStateChanged, which flips isOnWeared and refreshes the adapter. setViewData must run
 * before loadItems or any observed change, because it creates the lateinit adapter.
 */
package com.galmeto.moudule.user.achievement

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.AchievementModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.AchievementAdapter

class AchievementFragment :SimpleBaseFragment() {
    //共享Model  观察状态变化
    private lateinit var viewModel : MyAchievementViewModel

    private lateinit var adapter: AchievementAdapter
    private val dataList: ArrayList<AchievementModel.MedalsItemsBean.ItemsBean> = arrayListOf()

    /**
     * The item this fragment last marked as worn. onWearStateChanged clears its flag before it
     * marks another item, so only one item shows as worn.
     */
    var selectedItem: AchievementModel.MedalsItemsBean.ItemsBean? = null

    override fun releaseResources() {
    }

    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_achievement
    }

    override fun initView(rootView: View?) {
    }

    override fun observeLiveData() {
        // The model is scoped to the host activity, so it is shared beyond this fragment.
        // activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(MyAchievementViewModel::class.java)
        viewModel.c().observe(this, Observer {
            onWearStateChanged(it)
        })
    }

    /**
     * A null value is ignored. A worn value removes the wear from the current selection. An unworn
     * value first removes the previous wear, then wears this item.
     */
    private fun onWearStateChanged(bean: AchievementModel.MedalsItemsBean.ItemsBean?){
        bean?.let {
            if (it.isOnWeared){
                //操作正在佩戴的对象
                selectedItem?.let {                    //a.取消选中
                    selectedItem!!.isOnWeared = false

                    //b.刷新adapter
                    adapter.notifyDataSetChanged()
                }

                //置空
                selectedItem = null
            }else{
                //操作可穿戴的对象
                //a.取消上一个选中
                if(selectedItem != null){
                    selectedItem!!.isOnWeared = false
                    selectedItem = null

                    //adapter
                    adapter.notifyDataSetChanged()
                }
                //b.选中当前对象
                if(adapter.data.indexOf(it)>=0){
                    it.isOnWeared = true
                    selectedItem = it
                    //adapter
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = layoutManager
        adapter = AchievementAdapter()

        view?.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvStatusTip){
                // The position indexes dataList, which is the same list handed to setNewData.
                val item = dataList[position]
                viewModel.c(item)
            }
        }
    }

    /**
     * Appends the items whose new_category equals mType. An item counts as worn when its field
     * equals onuse; for vip, onuse "vip" with level 2 matches field "vip2".
     */
    fun loadItems(mData: AchievementModel, mType: String) {
        for (item in mData.medalsItems.items) {
            if (item.new_category.equals(mType)) {
                //显示已佩戴
                if (item.field == mData.onuse) {
                    item.isOnWeared = true
                    selectedItem = item
                } else {
                    //vip勋章
                    if (mData.onuse == "vip" && item.field == mData.onuse + mData.onuse_vip_level) {
                        item.isOnWeared = true
                        selectedItem = item
                    }
                }
                dataList.add(item)
            }
        }

        adapter.setNewData(dataList)
        adapter.notifyDataSetChanged()

    }
}
