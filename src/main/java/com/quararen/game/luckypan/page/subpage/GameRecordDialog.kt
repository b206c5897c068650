/*
 * A dialog that lists lucky records page by page. SmartRefreshHelper drives the paging: its
 * callback calls requestPage, which asks LuckyPanViewModel for records. The recordResult observer
 * then passes each result back to the helper. The page field carries result.npi between these
 * calls. The observer depends on smartRefreshHelper from init, and requestPage depends on
 * viewModel, so both must exist before the first result or request.
 */
package com.quararen.game.luckypan.page.subpage

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.game.R
import com.quararen.game.luckypan.LuckyPanViewModel
import com.galmeto.base.bean.LuckyRecord
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class GameRecordDialog : BaseDialogFragment() {

    private lateinit var viewModel: LuckyPanViewModel
    private lateinit var smartRefreshHelper: SmartRefreshHelper<LuckyRecord>
    private val adapter by lazy { LuckyRecordAdapter() }
    var page = 0


    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(activity!!.application, arguments)
        ).get(LuckyPanViewModel::class.java)

        // A null result is reported as an error. Otherwise page keeps npi for the next load-more
        // and the data goes to the helper. An npi of -1 stops further loading.
        viewModel.recordResult.observe(this) { result ->
            if (result == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                page = result.npi
                smartRefreshHelper.onFetchDataFinish(result.data)
                // -1 marks that there are no further pages
                if (page == -1) {
                    adapter.loadMoreEnd()
                }
            }
        }
    }

    override fun getViewLayoutId(): Int = R.layout.game_dialog_record

    override fun init() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // The callback receives an index from the helper. 0 is treated as a refresh, and any other
        // value as a load-more.
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            view!!.findViewById<RecyclerView>(R.id.recycler_view),
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            view?.findViewById<View>(R.id.emptyView) as IEmptyView?,
            10, 0, true
        ) { requestPage(it == 0) }
        smartRefreshHelper.refresh()
    }

    /**
     * A refresh always asks for page 1. A load-more asks for the page saved from the last npi; for
     * example, npi 3 leads to requestRecords(3).
     */
    private fun requestPage(refreshToggled: Boolean) {
        if (refreshToggled) {
            viewModel.requestRecords(1)
        } else {
            viewModel.requestRecords(page)
        }
    }
}
