/*
 * Shows one guild's profile, looked up by the organize_id launch extra, and lets the user apply to
 * join it or open its member list. setViewData injects the id, requests the guild through the view
 * model and sets up a horizontal member strip. observeLiveData then re-renders the whole screen on
 * each guild emission and locks the apply button on each apply-state emission. The members list is
 * shared with MemberAdapter and refilled in place. ARouter injection has to come before the first
 * load, because the request needs the injected id.
 */
package com.galmeto.module.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.module.R
import com.galmeto.module.info.GuildInfoViewModel
import kotlinx.android.synthetic.main.activity_organize_details.*
import kotlin.jvm.JvmField

/**
 * Reached through this route path; onClick below opens the member screen the same way and passes
 * organize_id on.
 */
@Route(path = "/guild/OrganizeDetailsActivity")
class OrganizeDetailsActivity : BaseActivity<GuildInfoViewModel>(), View.OnClickListener {

    /**
     * ARouter fills this from the launch extra organize_id when inject() runs. Until then it holds
     * the empty default.
     */
    @JvmField
    @Autowired(name = "organize_id", required = true)
    var organizeId: String? = ""

    /**
     * This is the backing list handed to MemberAdapter. renderGuildInfo clears and refills this
     * same object, so the adapter never holds a stale copy.
     */
    private val members: MutableList<GuildInfoModel.MemberBean> = mutableListOf()
    /**
     * Set in setViewData. renderGuildInfo reads it, so guild data must not be rendered before
     * setViewData has run, or the lateinit access throws.
     */
    private lateinit var memberAdapter: BaseQuickAdapter<GuildInfoModel.MemberBean, BaseViewHolder>

    /**
     * The guild stream redraws everything. An apply-state emission ignores its value and puts the
     * button into the same locked look that status 1 gets in renderGuildInfo.
     */
    override fun observeLiveData() {
        viewModel.getGuild().observe(this) {
            renderGuildInfo(it)
        }
        viewModel.getApplyState().observe(this) {
            ivIc.visibility = View.GONE
            tv_apply.setText("已申请")
            rlApply.setEnabled(false)
            rlApply.setBackgroundResource(R.drawable.guild_apply_back3);
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_organize_details
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run first: until injection, organizeId still holds the empty default, and the load
        // below would send it. If injection leaves null, the !! throws.
        ARouter.getInstance().inject(this)
        viewModel.loadGuildInfo(organizeId!!)
        setTitle("公会信息")

        val linearLayoutManager = LinearLayoutManager(this)
        // Members scroll sideways as a single row of avatars.
        linearLayoutManager.orientation = (LinearLayoutManager.HORIZONTAL)
        rcvMember.layoutManager = linearLayoutManager

        memberAdapter = MemberAdapter(R.layout.item_guild_member2, members)
        rcvMember.adapter = memberAdapter

        // All three views route to onClick, which opens the same member screen for each.
        tvMemberNmb.setOnClickListener(this)
        rcvMember.setOnClickListener(this)
        ivIcon.setOnClickListener(this)

        // The tap only sends the request; the button changes once getApplyState emits.
        rlApply.setOnClickListener {
            viewModel.applyGuild(organizeId!!)
        }
    }

    /**
     * Binds each member as a circular avatar with a role badge.
     */
    class MemberAdapter(layoutResId: Int, data: MutableList<GuildInfoModel.MemberBean>?) :
        BaseQuickAdapter<GuildInfoModel.MemberBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: GuildInfoModel.MemberBean) {
            bindMember(helper, item)
        }

        protected fun bindMember(helper: BaseViewHolder, item: GuildInfoModel.MemberBean) {
            ImageLoader.with(mContext).load(item.avatar)
                .transform(CircleCrop())
                .placeholder(R.drawable.defult_cover)
                .into(helper.getView(R.id.ivAvatar))
            val title = helper.getView<TextView>(R.id.tvTitle)
            // Type 3 gets one badge style, types 2 and 4 share the other, and any other type hides
            // the badge. Hiding matters because a recycled row may still show a badge from an
            // earlier member.
            if (item.type == 3) {
                title.visibility = View.VISIBLE
                title.setBackgroundResource(R.drawable.guild_back_title2);
                title.text = "管理员"
            } else if (item.type == 2 || item.type == 4) {
                title.visibility = View.VISIBLE
                title.setBackgroundResource(R.drawable.guild_back_title);
                title.text = "会长"
            } else {
                title.visibility = View.GONE
            }

        }
    }

    /**
     * Fills every view from one model and runs again on each guild emission.
     */
    fun renderGuildInfo(guildInfoModel: GuildInfoModel) {
        ImageLoader.with(this).load(guildInfoModel.cover).placeholder(R.drawable.defult_cover).transform(CircleCrop()).into(ivAvatar)

        // Status 0 enables the button. Statuses 1 and 8 disable it with different labels. Any
        // other value hides the button entirely.
        if (guildInfoModel.status == 0) {
            ivIc.visibility = View.VISIBLE
            rlApply.setBackgroundResource(R.drawable.guild_apply_back2);
            tv_apply.setText("申请入会")
            rlApply.setEnabled(true)
        } else if (guildInfoModel.status == 1) {
            ivIc.visibility = View.GONE
            tv_apply.setText("已申请")
            rlApply.setEnabled(false)
            rlApply.setBackgroundResource(R.drawable.guild_apply_back3);
        } else if (guildInfoModel.status == 8) {
            ivIc.visibility = View.GONE
            tv_apply.setText("公会已满")
            rlApply.setEnabled(false)
            rlApply.setBackgroundResource(R.drawable.guild_apply_back3);
        } else {
            rlApply.visibility = View.GONE
        }

        tvName.text = guildInfoModel.name

        // Levels 1 to 4 pick a matching small image; any other level hides the image view.
        if (guildInfoModel.level == 1) {
            ivGuildLevelImg.setImageResource(R.drawable.guild_level1_small);
        } else if (guildInfoModel.level == 2) {
            ivGuildLevelImg.setImageResource(R.drawable.guild_level2_small);
        } else if (guildInfoModel.level == 3) {
            ivGuildLevelImg.setImageResource(R.drawable.guild_level3_small);
        } else if (guildInfoModel.level == 4) {
            ivGuildLevelImg.setImageResource(R.drawable.guild_level4_small);
        } else {
            ivGuildLevelImg.visibility = View.GONE
        }

        tvActive.text = java.lang.String.format("今日活跃度: %s", guildInfoModel.today_active)
        // An empty string and "0" both fall into the fixed zero-amount text. For example, a
        // today_get of "" reads the same as "0".
        if (TextUtils.isEmpty(guildInfoModel.today_get) || guildInfoModel.today_get == "0") {
            tvGuildWard.text = "今日公会奖金: 0金币"
        } else {
            tvGuildWard.text = java.lang.String.format("今日公会奖金: %s金币", guildInfoModel.today_get)
        }
        tvMemberNmb.text = java.lang.String.format("%s人", guildInfoModel.sexratio.total)
        tvMan.text = java.lang.String.format("男：%s人", guildInfoModel.sexratio.man)
        tvWoman.text = java.lang.String.format("女：%s人", guildInfoModel.sexratio.woman)
        tvStatement.text = guildInfoModel.statement

        // The list is cleared and refilled, not reassigned, because the adapter was built around
        // this exact list object.
        members.clear()
        members.addAll(guildInfoModel.member)
        memberAdapter.setNewData(members)

        // Progress shows the share of female members in percent
        if (guildInfoModel.sexratio.woman == 0) {
            // With no women the bar is set to 0 directly, without dividing.
            pro_member.setProgress(0)
        } else if (guildInfoModel.sexratio.man == 0) {
            // If there are women and man is 0, the bar is set straight to 100.
            pro_member.setProgress(100)
        } else {
            // Divides by total, not by man + woman. For example, woman 3 and total 12 gives 0.25 *
            // 100 = 25. toInt truncates, so 1 of 3 gives 33.33 and becomes 33.
            pro_member.setProgress(((guildInfoModel.sexratio.woman.toDouble() / guildInfoModel.sexratio.total.toDouble()) * 100)
                .toInt())

        }

    }

    override fun onClick(v: View?) {
        // Only these three views lead anywhere; clicks from any other view do nothing.
        if (v == ivIcon || v == rcvMember || v == tvMemberNmb) {
            val postcard = ARouter.getInstance()
                .build("/guild/OrganizeMemberActivity")
                .withString("organize_id", organizeId)

            // Hands this activity and the built postcard, carrying the same organize_id, to
            // PRouter to start the member screen.
            PRouter.navigate(this, postcard)
        }
    }
}
