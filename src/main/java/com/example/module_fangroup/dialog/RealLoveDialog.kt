/*
 * Shows a bottom sheet with a fan group's details for one liver, read from the "liverId" argument,
 * plus the current user's membership. onCreate reads the arguments and fills three child fragments
 * for a tabbed ViewPager. It may also open a purchase web page. init wires the views, asks
 * FanViewModel for the real-love info and binds each LiveData emission into the header and into
 * either the join or the joined panel. Leaving the group goes through two dialogs: goOutDialog
 * opens sureOutDialog, which calls quitFanGroup, and the quit LiveData switches the panels back.
 * EventBus registration lasts from onCreate until onDestroyView.
 */
package com.example.module_fangroup.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.createViewModelLazy
import androidx.viewpager.widget.ViewPager
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.TabAdapter
import com.example.module_fangroup.customview.CustomProcessBarView
import com.example.module_fangroup.fragment.GroupGoalFragment
import com.example.module_fangroup.fragment.GroupMemberFragment
import com.example.module_fangroup.fragment.GroupPrivilege
import com.hipi.vm.FragmentVmFac
import com.hipi.vm.LoadingObserverView
import com.quararen.imageloader.ImageLoader
import com.quararen.module_tab.customTabv.CustomTabLayout
import com.galmeto.base.bean.FanData
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import web.WebDialogFragment

/**
 * Implements LoadingObserverView through showLoading, which shows or dismisses FanLoadingDialog on
 * the host activity.
 */
class RealLoveDialog() : BaseDialogFragment(), LoadingObserverView {
    /**
     * The view model is kept in this dialog's own viewModelStore, so it lives only as long as the
     * dialog. Its factory gets the application, the fragment arguments and this dialog.
     */
    private val viewModel by createViewModelLazy(FanViewModel::class, { viewModelStore }) {
        FragmentVmFac(
            requireActivity().application,
            arguments, this
        )
    }
    /**
     * Filled from the "showCharge" argument in onCreate; when true on a first creation, the
     * purchase web dialog opens at once.
     */
    var showCharge = false

    /**
     * Runs at construction, before any lifecycle callback, so every instance is cancelable and
     * anchored to the bottom.
     */
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Receives counts from the child fragments: the member fragment sends (0, count) and the goal
     * fragment passes its two values through unchanged.
     */
    var countListener: ((Int, Int) -> Unit)? = null
    var tabIndex = 0

    var liverId: String = ""
    /**
     * The page count comes from this list, so its order must match the three entries added to
     * fragments in onCreate.
     */
    var tabTitles = arrayListOf("团特权", "团成员", "团目标")
    var fragments = arrayListOf<Fragment>()

    /**
     * Created once on first tap and then reused; its positive click dismisses it before offering
     * the confirmation dialog.
     */
    private val goOutDialog by lazy {
        GoOutFanGroupDialog().apply {
            mDefaultListener = object : BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    this@apply.dismiss()
                    if (this@apply.requireActivity().supportFragmentManager.findFragmentByTag("outDialogFragment") == null || sureOutDialog.isAdded) {
                        sureOutDialog.show(
                            this@apply.requireActivity().supportFragmentManager,
                            "outDialogFragment"
                        )
                    }
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    this@apply.dismiss()
                }
            }
        }
    }
    /**
     * Confirming dismisses the dialog and sends the quit request only when a logged-in user with a
     * uid exists; with no user, nothing is sent.
     */
    private val sureOutDialog by lazy {
        SureOutGroupDialog("是否退出粉丝团").apply {
            mDefaultListener = object : BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    this@apply.dismiss()
                    //发送退出请求
                    UserInfoManager.getUserInfo()?.uid?.let {
                        viewModel.quitFanGroup(
                            it, liverId
                        )
                    }
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    this@apply.dismiss()
                }
            }
        }
    }

    /**
     * Lazy, so liverId is captured on first access. That first access happens in onCreate after
     * the arguments are read; touching it earlier would capture the empty default.
     */
    private val groupMemberFragment by lazy {
        GroupMemberFragment.newInstance(liverId).apply {
            // The member count arrives as a value that is converted with toInt and reported with 0
            // in the first slot.
            setCountListener { t1 ->
                countListener?.invoke(0, t1.toInt())
            }
        }
    }


    private val groupGoalFragment by lazy {
        GroupGoalFragment.newInstance(liverId).apply {
            setGoalListener { t1, t2 ->
                countListener?.invoke(t1, t2)
            }
        }
    }

    /**
     * Calls requireView, so it may only be first touched after the view exists; initTabLayout is
     * where that happens.
     */
    private val tabAdapter by lazy {
        TabAdapter(
            tabTitles,
            requireView().findViewById(R.id.groupViewpager)
        ).apply {
            setOnTabSelectedListener { position ->
                when (position) {
                    // Only the third tab (index 2, the goal page) reacts: selecting it scrolls the
                    // goal fragment to the top. Other tabs do nothing extra.
                    2 -> {
                        fragments[position].let {
                            if (it is GroupGoalFragment) {
                                it.toScrollTop()
                            }
                        }
                    }


                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing "liverId" key makes getString return null, which toString turns into the
            // text "null"; a later toInt on that text would throw NumberFormatException.
            liverId = it.getString("liverId").toString()
            showCharge = it.getBoolean("showCharge")
        }
        // Clearing first leaves exactly three entries whose indices match tabTitles: privilege at
        // 0, members at 1, goals at 2.
        fragments.clear()
        fragments.add(GroupPrivilege.newInstance(liverId))
        fragments.add(groupMemberFragment)
        fragments.add(groupGoalFragment)
        // savedInstanceState is non-null after a recreation, so the purchase page opens only on
        // the first creation and not again after rotation.
        if (showCharge && savedInstanceState == null) {
            val webTransportModel = WebTransportModel().apply {
                url = WebUrlConfig.buyFanGroupVip
                auid = liverId
            }
            WebDialogFragment.newInstance().apply {
                setWebTransportModel(webTransportModel)
                // Shown on the parent manager, so the web page is a sibling of this dialog rather
                // than a child of it.
                this.show(this@RealLoveDialog.parentFragmentManager)
            }
        }

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reloads the header and membership data through the same request init makes, then asks the
     * goal fragment to reload its own data.
     */
    fun refresh() {
        viewModel.getRealLoveInfo(
            UserInfoManager.getUserId(), liverId.toInt(), true
        )

        groupGoalFragment.refreshGoal()
    }

    companion object {
        fun newInstance(liverId: String, showCharge: Boolean): RealLoveDialog {
            val args = Bundle()
            args.putString("liverId", liverId)
            args.putBoolean("showCharge", showCharge)
            val fragment = RealLoveDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewLayoutId() = R.layout.dialog_realove

    /**
     * Order matters here: the ViewPager adapter is set before the tab layout binds to the pager,
     * and the observers are attached after the views they write to are ready.
     */
    override fun init() {
        requireView().findViewById<LinearLayout>(R.id.out).setOnClickListener {
            this.dismiss()
        }
        //防止点击会消失
        requireView().findViewById<ConstraintLayout>(R.id.con_out).setOnClickListener {}
        // Starts the header bar empty until the first emission sets its real ratio.
        requireView().findViewById<CustomProcessBarView>(R.id.processBar).setProgress(0)
        initViewPager()
        initTabLayout()
        initClickListener()

        viewModel.getRealLoveInfo(
            UserInfoManager.getUserId(),
            liverId.toInt(), true
        )
        // Each emission is bound in two independent parts: anchorList fills the header and
        // fansList fills the membership panel. A null part leaves its views as they were.
        viewModel.realLoveLiveData().observe(this) {
            it.anchorList?.let { bean ->
                groupMemberFragment.setAnchorAvatar(bean.avatar)
                groupGoalFragment.setAnchorAvatar(bean.avatar)
                ImageLoader.with(requireContext()).load(bean.avatar).into(
                    requireView().findViewById(
                        R.id.img_head
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_who).text = bean.nickname
                // An empty title shows the "no group" icon. A title that matches none of the
                // listed branches leaves the previous image in place.
                when (bean.fans_title) {
                    "" -> {
                        requireView().findViewById<ImageView>(R.id.tv_groupname)
                            .setImageResource(R.drawable.group_icon_no)
                    }
                    "潜力粉团" -> {
                        requireView().findViewById<ImageView>(R.id.tv_groupname)
                            .setImageResource(R.drawable.group_icon_potential)
                    }
                    "王牌粉团" -> {
                        requireView().findViewById<ImageView>(R.id.tv_groupname)
                            .setImageResource(R.drawable.group_icon_king)
                    }
                    "超级粉团" -> {
                        requireView().findViewById<ImageView>(R.id.tv_groupname)
                            .setImageResource(R.drawable.group_icon_super)
                    }
                }
                // A rank of "0" shows the unranked text. Any other value is shown as given, and
                // both cases append two spaces.
                if (bean.fansRankNum == "0") {
                    requireView().findViewById<TextView>(R.id.tv_ranknum).text = "未上榜  "
                } else {
                    requireView().findViewById<TextView>(R.id.tv_ranknum).text =
                        bean.fansRankNum + "  "
                }
                requireView().findViewById<TextView>(R.id.tv_grade).text =
                    "Lv." + bean.level
                requireView().findViewById<CustomProcessBarView>(R.id.processBar)
                    .setProgressRatio(bean.progress.toFloat() / 100f)
                requireView().findViewById<TextView>(R.id.tv_process).text =
                    "${bean.total_intimacy}/${bean.next_intimacy}"
            }
            it.fansList?.let { fansBean ->
                if (fansBean.isFans == 1) {
                    FanData.setFans(true)
                    ImageLoader.with(requireContext())
                        .load(UserInfoManager.getUserInfo()?.avatar)
                        .into(
                            requireView().findViewById<View>(
                                R.id.include_have_join
                            ).findViewById<CircleImageView>(
                                R.id.img_me_head
                            )
                        )
                    requireView().findViewById<View>(R.id.include_have_join)
                        .findViewById<TextView>(
                            R.id.tv_me_name
                        ).text = UserInfoManager.getUserInfo()?.nickname
                    // The expiry badge is shown only when isExpire is exactly 1 and hidden for
                    // every other value.
                    if (fansBean.isExpire == 1) {
                        requireView().findViewById<View>(
                            R.id.include_have_join
                        ).findViewById<ImageView>(
                            R.id.img_expir
                        ).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(
                            R.id.include_have_join
                        ).findViewById<ImageView>(
                            R.id.img_expir
                        ).visibility = View.GONE
                    }
                    requireView().findViewById<View>(
                        R.id.include_have_join
                    ).findViewById<TextView>(
                        R.id.tv_me_grade
                    ).text =
                        "Lv." + fansBean.fans_level
                    requireView().findViewById<View>(
                        R.id.include_have_join
                    ).findViewById<TextView>(
                        R.id.tv_havexperience
                    ).text =
                        "升级还需" + fansBean.diff_intimacy + "经验"
                    // The user's bar is intimacy divided by next_intimacy; for example, 30 of 120
                    // gives 0.25. With floats, a zero next_intimacy yields Infinity or NaN rather
                    // than an exception.
                    val totalIntimacy =
                        fansBean.next_intimacy.toFloat()
                    val progress = fansBean.intimacy.toFloat() / totalIntimacy
                    requireView().findViewById<View>(
                        R.id.include_have_join
                    ).findViewById<CustomProcessBarView>(
                        R.id.processBar
                    ).setProgressRatio(
                        progress
                    )
                } else {
                    FanData.setFans(false)
                }
                // Exactly one of the two included panels is visible, chosen by the same isFans
                // test as above.
                if (fansBean.isFans == 1) {
                    requireView().findViewById<View>(R.id.include_joingroup).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.include_have_join).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.include_joingroup).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.include_have_join).visibility =
                        View.GONE
                }
            }
        }
        // Any emission, whatever its payload, is treated as a completed quit: the user is marked
        // as not a fan and the join panel is shown again.
        viewModel.quitFanGroupLiveData().observe(this) {
            FanData.setFans(false)
            requireView().findViewById<View>(R.id.include_joingroup).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.include_have_join).visibility =
                View.GONE
        }
    }

    /**
     * Pages come from the fragments list filled in onCreate and are hosted in
     * childFragmentManager.
     */
    private fun initViewPager() {
        requireView().findViewById<ViewPager>(R.id.groupViewpager)
            .adapter =
            object :
                FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return tabTitles.size
                }
            }
        // Keeping all three pages alive means the member and goal fragments stay created, so
        // avatar and refresh calls reach live fragments rather than destroyed ones.
        requireView().findViewById<ViewPager>(
            R.id.groupViewpager
        ).offscreenPageLimit = fragments.size
    }

    private fun initTabLayout() {
        requireView().findViewById<CustomTabLayout>(R.id.realLoveTablayout)
            .setIndicator(ImageView(requireContext()).apply {
                setImageResource(R.drawable.shape_white20)
            })
        // Binds the tab strip to the pager starting at tab 0; the last argument and the
        // currentItem assignment below both select the first page.
        requireView().findViewById<CustomTabLayout>(R.id.realLoveTablayout).setupWithViewPager(
            tabAdapter,
            requireView().findViewById(R.id.groupViewpager),
            0
        )
        requireView().findViewById<ViewPager>(R.id.groupViewpager).currentItem = 0
    }

    private fun initClickListener() {
        requireView().findViewById<TextView>(R.id.tv_ranknum).setOnClickListener {
            // A new ranking dialog is built on each tap, for this liver's numeric id.
            val rankingDialog = FanRankingDialog(liverId.toInt())
            rankingDialog.mDefaultListener = object : BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    rankingDialog.dismiss()
                    Toast.makeText(rankingDialog.requireContext(), "确定", Toast.LENGTH_SHORT)
                        .show()

                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    rankingDialog.dismiss()
                    Toast.makeText(rankingDialog.requireContext(), "取消", Toast.LENGTH_SHORT).show()

                }


            }
            if (childFragmentManager.findFragmentByTag("rankingDialog") == null || rankingDialog.isAdded
            ) {
                rankingDialog.show(this.childFragmentManager, "rankingDialog")
            }
        }
        requireView().findViewById<View>(
            R.id.include_joingroup
        ).findViewById<TextView>(
            R.id.tv_buy
        ).setOnClickListener {
            // Unlike the purchase page opened in onCreate, this one also sets burType before
            // opening on the parent manager.
            val webTransportModel = WebTransportModel().apply {
                url = WebUrlConfig.buyFanGroupVip
                burType = 26
                auid = liverId
            }
            WebDialogFragment.newInstance().apply {
                setWebTransportModel(webTransportModel)
                this.show(this@RealLoveDialog.parentFragmentManager)
            }
        }


        requireView().findViewById<View>(
            R.id.include_have_join
        ).findViewById<ImageView>(
            R.id.img_me_more
        ).setOnClickListener {
            // The tag lookup and the isAdded check together stop repeated taps from stacking
            // several copies of the reused dialog.
            if (childFragmentManager.findFragmentByTag("goout") == null && !goOutDialog.isAdded) {
                goOutDialog.show(this.childFragmentManager, "goout")
            }
        }
        requireView().findViewById<ImageView>(
            R.id.img_rule
        ).setOnClickListener {
            val webTransportModel = WebTransportModel().apply {
                url = WebUrlConfig.fanGroupRule
            }
            // The rule page carries only a URL and, unlike the purchase pages, is shown on this
            // dialog's child manager.
            WebDialogFragment.newInstance().apply {
                setWebTransportModel(webTransportModel)
                this.show(this@RealLoveDialog.childFragmentManager)
            }
        }

    }

    override fun showLoading(show: Boolean) {
        if (show) FanLoadingDialog.show(requireActivity()) else FanLoadingDialog.dismiss()
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if ("CLOSE_WEB" == messageEvent.message) {

        }
    }

    /**
     * Unregistering before super ends the EventBus subscription together with the view, matching
     * the registration made in onCreate.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
