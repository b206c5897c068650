/*
 * Lists a guild's members in two groups: topList in a nested list inside the header, and
 * bottomList in the main list with pull-to-refresh through SmartRefreshHelper. initView builds
 * both adapters and the header. setViewData injects the id, requests the members and creates the
 * refresh helper, whose reload lambda repeats the same request. observeLiveData replaces both
 * lists on every emission. initView has to run before setViewData, because the helper takes
 * memberAdapter. The helper has to exist before the first emission arrives.
 */
package com.galmeto.module.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.GuildMember
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.IEmptyView
import com.galmeto.module.R
import com.galmeto.module.info.GuildInfoViewModel
import kotlinx.android.synthetic.main.activity_organize_member.*
import kotlin.jvm.JvmField

@Route(path = "/guild/OrganizeMemberActivity")
class OrganizeMemberActivity : BaseActivity<GuildInfoViewModel>() {

    /**
     * Injected by ARouter from the extra organize_id. A null value makes the !! calls below
     * throw.
     */
    @JvmField
    @Autowired(name = "organize_id", required = true)
    var organizeId: String? = ""

    /**
     * These backing lists belong to this activity and are handed to the two adapters. Each
     * emission refills them in place.
     */
    private val members : MutableList<GuildMember> = mutableListOf()
    private val topMembers : MutableList<GuildMember> = mutableListOf()
    private lateinit var memberAdapter : BaseQuickAdapter<GuildMember, BaseViewHolder>
    private lateinit var topAdapter : BaseQuickAdapter<GuildMember, BaseViewHolder>
    /**
     * Created in setViewData. observeLiveData calls it, so no member data may arrive before that
     * point.
     */
    private lateinit var smartRefreshHelper: SmartRefreshHelper<GuildMember>

    override fun observeLiveData() {
        viewModel.getGuildMembers().observe(this){
            // A null emission makes the !! throw. The helper gets bottomList first, then the main
            // list is replaced with the same items.
            smartRefreshHelper.onFetchDataFinish(it!!.bottomList)

            members.clear()
            members.addAll(it.bottomList)
            memberAdapter.setNewData(members)

            // The top group is replaced in full each time, not appended to.
            topMembers.clear()
            topMembers.addAll(it.topList)
            topAdapter.setNewData(topMembers)
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_organize_member
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        setTitle("成员")

        // Comes after inject so the request carries the injected id rather than the empty default.
        viewModel.loadGuildMembers(organizeId!!)

        // Reads memberAdapter, so initView must already have assigned it. The reload lambda
        // repeats the full load for the same id.
        smartRefreshHelper = SmartRefreshHelper<GuildMember>(memberAdapter, recycler_view, refresh_layout,
            emptyView as IEmptyView, 0, 0, false) { viewModel.loadGuildMembers(organizeId!!) }
    }


    /**
     * Builds both adapters and the header before any data is requested.
     */
    override fun initView(contentView:View?){
        super.initView(contentView)
        val manager = LinearLayoutManager(this)

        memberAdapter = MemberGuildAdapter(R.layout.item_member_guild, members)
        topAdapter = MemberGuildAdapter(R.layout.item_member_guild, topMembers)

        // Inflated without a parent because it becomes a header view of memberAdapter, not part of
        // this layout.
        val memberView = LayoutInflater.from(this).inflate(R.layout.guild_member_head,null,false)
        val rcvHead = memberView.findViewById<RecyclerView>(R.id.rcvHead)
        rcvHead.adapter = topAdapter
        rcvHead.layoutManager = LinearLayoutManager(this)

        // The header holds a nested RecyclerView backed by topAdapter, so the top members appear
        // above the bottom members and scroll with them.
        memberAdapter.addHeaderView(memberView)
        recycler_view.adapter = memberAdapter
        recycler_view.layoutManager = manager
    }


    /**
     * Used for both groups with the same row layout, so top and bottom rows look alike.
     */
    class MemberGuildAdapter(layoutResId: Int, data: MutableList<GuildMember>?) :
        BaseQuickAdapter<GuildMember, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: GuildMember) {
            bindMember(helper, item)
        }

        protected fun bindMember(helper: BaseViewHolder, item: GuildMember) {
            ImageLoader.with(mContext).load(item.avatar).transform(CircleCrop()).placeholder(R.drawable.defult_cover).into(helper.getView(R.id.ivAvatar))
            val title = helper.getView<TextView>(R.id.tvTitle)
            // These are the same badge rules as in the detail screen. The else branch clears a
            // badge left on a recycled row.
            if (item.type == 3) {
                title.visibility = View.VISIBLE
                title.setBackgroundResource(R.drawable.guild_back_title2)
                title.text = "管理员"
            } else if (item.type == 2 || item.type == 4) {
                title.visibility = View.VISIBLE
                title.setBackgroundResource(R.drawable.guild_back_title)
                title.text = "会长"
            } else {
                title.visibility = View.GONE
            }

            helper.setText(R.id.tvName, item.nickname)
            helper.setText(R.id.tvActive, "近7日活跃度："+item.activity)
            // Only sex 1 gets the men icon; every other value, including 0, gets the other icon.
            if (item.sex == 1) {
                helper.setImageResource(R.id.ivSex, R.drawable.moments_label_icon_men)
            } else {
                helper.setImageResource(R.id.ivSex, R.drawable.moments_label_icon_girl)
            }
            Utility.getSmallLevelBg(item.level, helper.getView(R.id.tvLevel))
        }

    }


}
