/*
 * Shows a paged list of moments for one uid on top of AbsDynamicFragment, which supplies
 * viewModel, adapter and layoutManager2. newInstance stores the uid in the arguments. initView
 * reads it back, calls super, wires the RecyclerView and builds a SmartRefreshHelper whose page
 * callback asks the view model for that uid's moments, then starts the first refresh. The base
 * class reaches the helper, list and root container through the overridden getters.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hapi.player.video.list.ListEngineManager
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MomentDetailsFragment : AbsDynamicFragment<DynamicVm>() {

    override fun getRefreshHelper(): SmartRefreshHelper<MomentModel> {
        // smartRefreshHelper is lateinit, so this throws if it is called before initView assigns
        // the helper.
        return smartRefreshHelper
    }

    override fun setRefreshHelper(smartRefreshHelper: SmartRefreshHelper<MomentModel>) {
        this.smartRefreshHelper = smartRefreshHelper
    }

    override fun getRootGroup(): ViewGroup = bigGiftContainer

    override fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }



    override fun requestLayoutId(): Int = com.quararen.moment.R.layout.layout_refresh_recyclerview

    /**
     * Both lazy lookups use requireView, so the first access must come after the view exists. Each
     * one then keeps the found view for the rest of the fragment's life.
     */
    private val bigGiftContainer: FrameLayout by lazy {
        requireView().findViewById<FrameLayout>(com.quararen.moment.R.id.flRecyContent)
    }

    private val mRecyclerView: RecyclerView by lazy {
        requireView().findViewById<RecyclerView>(com.quararen.moment.R.id.recycler_view)
    }

    var uid: String? = null

    companion object {

        /**
         * The uid travels in the arguments bundle under "uid", which Android keeps when it
         * recreates the fragment.
         */
        fun newInstance(uid: String): MomentDetailsFragment {
            val momentDetailsFragment = MomentDetailsFragment()
            val bundle = Bundle()
            bundle.putString("uid", uid)
            momentDetailsFragment.arguments = bundle
            return momentDetailsFragment
        }
    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootView: View?) {
        val bundle = arguments
        if (bundle != null) {
            // A missing bundle or key leaves uid null, and that only fails later at uid!! inside
            // the page callback.
            uid = bundle.getString("uid")
        }
        super.initView(rootView)

        requireView().findViewById<RecyclerView>(com.quararen.moment.R.id.recycler_view).layoutManager = layoutManager2
        requireView().findViewById<RecyclerView>(com.quararen.moment.R.id.recycler_view).adapter = adapter
        // adapter!! throws if the base class has not created the adapter by the time
        // super.initView returns.
        smartRefreshHelper = SmartRefreshHelper(
            adapter!!,
            requireView().findViewById<RecyclerView>(com.quararen.moment.R.id.recycler_view),
            requireView().findViewById<SmartRefreshLayout>(com.quararen.moment.R.id.refresh_layout),
            requireView().findViewById<View>(com.quararen.moment.R.id.emptyView) as IEmptyView?,
            5, 0, true) { pageNo ->
            var vm = viewModel
            // The helper supplies pageNo, and every page is filtered by the same uid with the
            // fixed "new" argument.
            vm.loadMoments(pageNo, "", uid!!, "new", "", "")
        }
        smartRefreshHelper.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ListEngineManager.releaseAll()
    }

    override fun onReload() {


    }

    /**
     * Assigned only in initView, and both getRefreshHelper and the refresh call depend on that.
     */
    lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

}
