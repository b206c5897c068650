/*
 * Shows a scrollable list of guilds under a header with search, type filter, ranking, create and
 * back controls, and lets the user apply to a guild or open its details. onResume, pull-to-refresh
 * and the type picker all load through ApplyGuildViewModel. They call loadGuildListByType when
 * typeId is nonzero and loadGuildList otherwise. The observed result refills guildList, the same
 * list the adapter was built on. initView must run before setViewData, because the refresh helper
 * is built from the adapter that initView creates.
 */
package com.galmeto.module.entrance

import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.IEmptyView
import com.galmeto.module.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import web.WebActivity

class OrganizeFragment : BaseFragment<ApplyGuildViewModel>(), BaseQuickAdapter.OnItemChildClickListener {
    private lateinit var adapter: BaseQuickAdapter<GuildListModel, BaseViewHolder>
    private lateinit var refreshHelper: SmartRefreshHelper<GuildListModel>

    /**
     * Zero means no type filter, and any other value is passed to loadGuildListByType. The type
     * picker sets it, so later resumes and refreshes keep the chosen type.
     */
    var typeId: Int = 0 //type类型
    var searchEnabled: Boolean = false
    private val guildList = mutableListOf<GuildListModel>()
    /**
     * Decides whether the create icon is shown. It is also handed to the adapter and to the search
     * screen as is_ShowApply.
     */
    var showApply = true

    override fun requestLayoutId(): Int {
        return R.layout.fragment_organize
    }

    override fun observeLiveData() {
        // guildList is cleared and refilled in place rather than swapped, so guildList[position]
        // in onItemChildClick matches the rows shown. The refresh helper then gets the same
        // result. A null emission throws at the !! before anything changes.
        viewModel.guildListData().observe(this, Observer { guildListModel ->
            guildList.clear()
            guildList.addAll(guildListModel!!)
            adapter.setNewData(guildList)

            refreshHelper.onFetchDataFinish(guildListModel)
        })
        // Sets the emitted model's status to "1" in place, then redraws every row so that row
        // picks up the change.
        viewModel.applySuccessData().observe(this, Observer { guildListModel ->
            ToastUtil.showToast(context, "申请成功")
            guildListModel!!.status = "1"
            adapter.notifyDataSetChanged()
        })

        // Disables the view that was passed to applyGuild, so that row's apply button cannot be
        // tapped again.
        viewModel.applyViewData().observe(this, Observer {
            it!!.isEnabled = false
        })

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view)
        val layout: SmartRefreshLayout = requireView().findViewById(R.id.refresh_layout)
        // The cast to a nullable type lets a missing emptyView pass through as null.
        val view: IEmptyView? = this.view?.findViewById<View>(R.id.emptyView) as IEmptyView?

        refreshHelper = SmartRefreshHelper(
                adapter,
                recyclerView,
                layout,
                view,
                0,
                0,
                false
        ) {

            // Pull-to-refresh uses the same filter rule as onResume, so it reloads the currently
            // chosen type.
            if (typeId != 0) {
                viewModel.loadGuildListByType(typeId)
            } else {
                viewModel.loadGuildList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, using the current typeId.
        if (typeId != 0) {
            viewModel.loadGuildListByType(typeId)
        } else {
            viewModel.loadGuildList()
        }
    }

    override fun initView(rootView: View?) {
        val linearLayoutManager = LinearLayoutManager(context)
        adapter = GuildListAdapter(R.layout.item_guild, guildList,showApply)
        // Inflated without a parent. It becomes the adapter's header at the end of initView, so it
        // scrolls with the list.
        val headView = LayoutInflater.from(context).inflate(R.layout.guild_header, null, false)
        //顶部搜索栏
        val llSearch = headView.findViewById<LinearLayout>(R.id.llGuildSearch)
        val iv_back = headView.findViewById<ImageView>(R.id.ivBack)
        //顶部创建入口
        val iv_Create = headView.findViewById<ImageView>(R.id.ivCreate)
        //类型
        val rl_Type = headView.findViewById<RelativeLayout>(R.id.rlGuildType)
        val tv_type = headView.findViewById<TextView>(R.id.tvType)
        //排行榜
        val iv_rank = headView.findViewById<ImageView>(R.id.ivRank)

        //说明文字
        val tv_content = headView.findViewById<TextView>(R.id.tvContent)
        val content_agreement = SpannableString(getString(R.string.guild_content))

        iv_back.setOnClickListener {
            // Finishes the host activity only while the fragment is still attached to one.
            if (activity != null) {
                requireActivity().finish()
            }

        }
        if(showApply){
            iv_Create.visibility=View.VISIBLE
        }else{
            iv_Create.visibility=View.GONE
        }
        //可点击部分的文字颜色修改
        val clickableSpan_agreement = object : ClickableSpan() {
            override fun onClick(widget: View) {

            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // context!! throws if the fragment is detached when the text is drawn.
                ds.color = context!!.resources.getColor(R.color.guild_content)       // 设置文字颜色
                ds.isUnderlineText = false      // 设置下划线
            }
        }
        // Colors characters at indices 12 through 21 of the string resource, since the end index
        // is exclusive. The resource text must be at least 22 characters long or setSpan throws.
        // Because onClick is empty, only the color and the missing underline change.
        content_agreement.setSpan(clickableSpan_agreement, 12, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_content.setText(content_agreement)

        //顶部搜索栏跳转动作
        llSearch.setOnClickListener {
            PRouter.navigate(context, ARouter.getInstance().build("/guild/OrganizeSearchActivity").withBoolean("is_ShowApply", showApply))
        }
        //顶部排行榜
        iv_rank.setOnClickListener {
            WebActivity.start(context, WebTransportModel().apply {
                url = WebUrlConfig.RANK_GUILD
                title = "第一届公会战排名"
            })

        }
        //类型选择
        rl_Type.setOnClickListener {
            val pup=OrganizeSelectPup(context)
            // Loads the chosen type right away, then stores its id so later refreshes and resumes
            // use it too.
            pup.setOnTypeSelectListener{ id,name->
                tv_type.text=name
                viewModel.loadGuildListByType(id)
                typeId=id
            }
            // Opens below the type row, shifted 5dp down.
            pup.showAsDropDown(rl_Type, 0, ScreenUtils.dip2px(context, 5f))
        }
        //创建公会
        iv_Create.setOnClickListener {
            PRouter.navigate(context, ARouter.getInstance().build("/guild/CreateOrEditGuild").withString("from", "create"))
        }
        adapter.addHeaderView(headView)
        // The adapter and layout manager go on the same RecyclerView that setViewData passes to
        // the refresh helper.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        adapter.setOnItemChildClickListener(this)
    }


    override fun initData(argments: Bundle?) {
    }


    /**
     * Sizes the status-bar spacer view to the status bar height. Below KitKat the layout is left
     * as it is.
     */
    private fun updateStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val params: RelativeLayout.LayoutParams = requireView().findViewById<View>(R.id.view_organize_status).layoutParams as RelativeLayout.LayoutParams
            params.height = StatusBarUtil.getStatusBarHeight(activity)
            requireView().findViewById<View>(R.id.view_organize_status).layoutParams = params
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Two separate when blocks run one after the other, so a view id that matches neither does
        // nothing. The details branch reads guildList, which the adapter was built on and which
        // the observer refills in place.
        when (view!!.id) {
            R.id.tv_apply -> {  //公会首页申请列表加入
                val data = adapter!!.data[position] as GuildListModel
                // The tapped view is passed along so applyViewData can hand it back to be
                // disabled.
                viewModel.applyGuild(data, view)
            }
        }
        when (view.id) {
            R.id.rl_content -> {
                //公会详情
                PRouter.navigate(context, ARouter.getInstance().build("/guild/OrganizeDetailsActivity").withString("organize_id", guildList[position].uid))
            }
        }
    }

}
