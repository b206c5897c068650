/*
 * Shows a paged list of a room's members for one liver id and passes the chosen user's id back to
 * the caller. newInstance stores the id in the arguments, and init reads it. init then connects
 * the list to a SmartRefreshHelper and starts a refresh, whose page callback asks
 * RoomFragmentViewModel to load members. Each result arrives through memberListLiveData and goes
 * back into the helper as a page or an error, so viewModel must exist before the first refresh
 * reaches loadPage.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.galmeto.live.R
import com.galmeto.live.room.RoomFragmentViewModel
import com.galmeto.live.room.adapter.ItemOnlineUserAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RoomMemberDialog : BaseDialogFragment() {

    /**
     * Receives the selected user's id after dismiss() has been called; while null, a selection
     * only closes the dialog.
     */
    var selectListener: ((userId: String) -> Unit)? = null

    private val onlineUserAdapter by lazy {
        ItemOnlineUserAdapter().also {
            it.setOnItemSelected {
                dismiss()
                selectListener?.invoke(it)
            }
        }
    }

    private var liverId = ""
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MamberModel>
    private lateinit var viewModel: RoomFragmentViewModel

    companion object {

        fun newInstance(liverId: String): RoomMemberDialog {
            val dialog = RoomMemberDialog()
            val bundle = Bundle().apply { putString("liverId", liverId) }
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        val factory = ViewModelFactory(activity!!.application, arguments)
        viewModel = ViewModelProviders.of(this, factory).get(RoomFragmentViewModel::class.java)
        viewModel.memberListLiveData.observe(this) {
            onMembersLoaded(it)
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val params = window.attributes
        // A dim amount of zero leaves the content behind the dialog undimmed.
        params.dimAmount = 0f
        window.attributes = params
    }

    override fun getViewLayoutId() = R.layout.dialog_room_menber

    override fun init() {
        // view!! throws if this runs before the dialog's view has been created.
        init(view = this.view!!)
    }

    private fun init(view: View) {

        arguments?.let {
            liverId = it.getString("liverId", "")
        }

        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = onlineUserAdapter

        smartRefreshHelper = SmartRefreshHelper(
            onlineUserAdapter,
            view.findViewById<RecyclerView>(R.id.recycler_view),
            view.findViewById<SmartRefreshLayout>(R.id.refreshView),
            view.findViewById<View>(R.id.emptyView) as IEmptyView?,
            10,
            0,
            true
        ) {
            loadPage(it)
        }
        smartRefreshHelper.refresh()
    }

    private fun loadPage(page: Int) {
        // The helper's page value is shifted by one before sending, so page 0 is requested as "1".
        viewModel.loadRoomMembers(liverId, (page + 1).toString())
    }

    private fun onMembersLoaded(result: CommonListResult<MamberModel>?) {
        // A null result and a result with null data both count as a failed fetch.
        if (result?.data == null) {
            smartRefreshHelper.onFetchDataError()
        } else {
            // More pages are expected unless npi is -1; a null npi becomes the string "null",
            // which still counts as more.
            smartRefreshHelper.onFetchDataFinish(result?.data, "${result?.npi}" != "-1")
        }
    }
}
