/*
 * Runs a search screen whose one RecyclerView first shows recommended anchors in a three-column
 * grid, then switches to a linear list of search results once a keyword is submitted.
 * Recommendations arrive through the view model's LiveData, while search results and follow
 * confirmations arrive through listener objects registered on the view model. A follow tap passes
 * the row position and a Type tag to the view model, and the callback uses that tag to update the
 * matching adapter row. The listener callbacks use the adapters and layout managers created in
 * initView, so they must not run before initView has run.
 */
package com.galmeto.module.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.SearchModel
import com.galmeto.module.search.adapter.SearchAdapter
import com.galmeto.module.search.adapter.SearchRecommendAdapter
import kotlinx.android.synthetic.main.search_activity.*

@Route(path = "/search/search")
class SearchActivity :
    BaseActivity<SearchViewModel>() {
    // Both adapters and both layout managers are built once in initView and swapped onto the same
    // search_recycler_view as the screen moves between recommendations and results.
    private lateinit var searchRecommendAdapter: SearchRecommendAdapter
    private lateinit var searchAdapter: SearchAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var linearLayoutManager: LinearLayoutManager
    // Registers the three result paths from the view model. Search results and follow
    // confirmations come through listener objects, and recommendations come through LiveData
    // observed with this activity as the lifecycle owner.
    override fun observeLiveData() {
        viewModel.setSearchResultListener(object : SearchViewModel.SearchResultListener {
            override fun onResult(date: List<SearchModel>) {
                // The recycler may still hold the recommendation grid, so the results path
                // reinstalls the linear layout and the search adapter before loading the data.
                search_recycler_view.layoutManager = linearLayoutManager
                search_recycler_view.adapter = searchAdapter
                searchAdapter.setNewData(date)
                search_tip?.visibility = View.GONE
                // An empty result hides the list and shows emptyView rather than leaving a blank
                // screen.
                updateEmptyView(date)

            }
        })
        viewModel.searchRecommendedData
            .observe(this, Observer { showRecommendList(it) })
        viewModel.setFollowResultListener(object : SearchViewModel.FollowResultListener {
            override fun onFollow(searchModel: SearchModel, i: Int, type: Type) {
                // The Type tag passed to followUser decides which adapter holds row i. That row is
                // marked followed and only that row is redrawn.
                if (type == Type.SearchType) {
                    searchAdapter.data.get(i).setFollow(true)
                    searchAdapter.notifyItemChanged(i)
                } else if (type == Type.SearchRecommendType) {
                    searchRecommendAdapter.data.get(i).setFollow(true)
                    searchRecommendAdapter.notifyItemChanged(i)
                }
            }
        })
    }

    // Holds the last submitted or typed text. The editor-action and key handlers overwrite it from
    // the edit field before each search.
    private var keyword: String = ""

    override fun requestLayoutId() = R.layout.search_activity

    override fun initView(contentView: View?) {
        super.initView(contentView)
        searchRecommendAdapter = SearchRecommendAdapter()
        searchAdapter = SearchAdapter()
        // Recommendations are laid out three per row.
        gridLayoutManager = GridLayoutManager(this, 3)
        linearLayoutManager = LinearLayoutManager(this)
        searchRecommendAdapter.setEnableLoadMore(false)
        search_recycler_view.layoutManager = gridLayoutManager
        search_recycler_view.adapter = searchRecommendAdapter
        // Inside a recommendation cell, the follow button sends a follow request tagged
        // SearchRecommendType, and the avatar opens the user home route with uid parsed to an Int.
        searchRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = searchRecommendAdapter.getData()[position]
            data?.let {
                if (view.id == R.id.tv_follow) {
                    viewModel.followUser(
                        it,
                        position,
                        Type.SearchRecommendType
                    )
                }
                if (view.id == R.id.iv_avatar) {
                    PRouter.navigate(
                        this,
                        ARouter.getInstance().build("/userCenter/userHome").withInt(
                            "uid",
                            Integer.parseInt(it.uid)
                        )
                    )
                }

            }
        }
        // Inside a search result, tvFollow sends a follow request tagged SearchType, and
        // searchCover opens the same user home route as the recommendation avatar.
        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = searchAdapter.getData()[position]
            data?.let {
                if (view.id == R.id.tvFollow) {
                    viewModel.followUser(
                        it,
                        position,
                        Type.SearchType
                    )
                }
                if (view.id == R.id.searchCover) {
                    PRouter.navigate(
                        this,
                        ARouter.getInstance().build("/userCenter/userHome").withInt(
                            "uid",
                            Integer.parseInt(it.uid)
                        )
                    )
                }
            }
        }
        // Tapping anywhere else on a result row also opens that user's home page.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            PRouter.navigate(
                this,
                ARouter.getInstance().build("/userCenter/userHome").withInt(
                    "uid",
                    Integer.parseInt(searchAdapter.data[position].uid)
                )
            )

        }

        et_search_edit.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // An empty keyword shows a toast and sends no request.
                EditorInfo.IME_ACTION_SEARCH -> {
                    // 处理搜索逻辑
                    keyword = et_search_edit.text.toString()
                    if (keyword.length == 0) {
                        ToastUtil.showToast(this,R.string.search_toast_tips)
                        return@setOnEditorActionListener false
                    }
                    viewModel?.searchAnchors(keyword)
                }

                else -> {
                }
            }
            // Returning false leaves the editor action unconsumed, so the IME's default handling
            // still runs after the search starts.
            false
        }
        et_search_edit.addTextChangedListener(object : TextWatcher {
            // Any non-empty text only records the keyword and shows the clear button, because a
            // search starts only on submit. Emptied text returns to the recommendation state.
            override fun afterTextChanged(s: Editable?) {
                if(s?.length!!>0){
                    keyword = s.toString()
                    ivClear?.visibility = View.VISIBLE
                }else{
                    // This reload is cheap after the first successful load, because the view model
                    // replays its cached list instead of sending a new request.
                    viewModel.loadRecommendedAnchors()
                    search_recycler_view.visibility = View.VISIBLE
                    search_tip?.visibility = View.VISIBLE
                    ivClear?.visibility = View.GONE
                    // emptyView is hidden here, since a previous empty search may have left it
                    // showing.
                    emptyView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        tv_search_cancel.setOnClickListener { finish() }
        // Clearing the text fires afterTextChanged with empty text, which restores the
        // recommendations.
        ivClear.setOnClickListener { et_search_edit.setText("") }
        ivBack.setOnClickListener { finish() }
    }

    // Handles hardware Enter and Search keys like the IME search action, but returns true, so
    // these keys never reach the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SEARCH -> {
                keyword = et_search_edit.text.toString()
                if (keyword.length == 0) {
                    ToastUtil.showToast(this,R.string.search_toast_tips)
                    return true
                }
                viewModel?.searchAnchors(keyword)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Starts the first recommendation load. The grid is filled when searchRecommendedData
        // emits.
        viewModel.loadRecommendedAnchors()
    }

    // A null or empty list is ignored, so the current recycler content is kept rather than
    // replaced with an empty grid.
    private fun showRecommendList(date: List<SearchModel>?) {
        if (date == null || date?.size == 0) {
            return
        }
        search_recycler_view.layoutManager = gridLayoutManager
        search_recycler_view.adapter = searchRecommendAdapter
        searchRecommendAdapter.setNewData(date)
        search_tip?.visibility = View.VISIBLE


    }

    // The recycler and emptyView are always set to opposite visibilities.
    private fun updateEmptyView(list: List<SearchModel>) {
        if (list.isEmpty()) {
            search_recycler_view.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            search_recycler_view.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun reset() {
    }

    // Tags a follow request with the adapter it came from, so the callback knows which list
    // position i refers to.
    enum class Type { SearchRecommendType, SearchType }
}
