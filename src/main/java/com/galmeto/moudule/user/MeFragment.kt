/*
 * Shows the signed-in user's profile page: it watches the view model's user-info and wallet
 * LiveData and fills in the name, ID, avatar, level, avatar decoration and coin balance. onResume
 * asks the view model to load both. A user-info update triggers refreshProfile, which reads
 * UserInfoManager rather than the emitted object, and then another wallet load. initView wires
 * each row to a handler; most build an ARouter or PRouter route, and some first send a
 * fire-and-forget statistics request. Every handler finds its widgets by id through view!!, so it
 * must only run while the fragment's view exists; the "hasTipBind" preference keeps the phone-bind
 * tip dismissed across refreshes.
 */
package com.galmeto.moudule.user

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.addiction.PreventAddictionView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.IUserProvider
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.utils.CacheUtils

import de.hdodenhof.circleimageview.CircleImageView

import web.CommonWebActivity

/***
 * 我的页面
 * **/
class MeFragment : BaseFragment<MeViewModel>() {

    /**
     * BaseFragment inflates this layout, and every id looked up below must exist in it.
     */
    override fun requestLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun initData(argments: Bundle?) {
    }

    /**
     * The fragment is the lifecycle owner for both observers, so LiveData delivers values only
     * while the fragment is at least STARTED.
     */
    override fun observeLiveData() {
        viewModel!!.getUserInfoLiveData().observe(this) {
            onUserInfoChanged(it)
        }

        viewModel!!.getWalletLiveData().observe(this) {
            onWalletChanged(it)
        }

    }

    /**
     * A null value is ignored. For a non-null one, the profile is redrawn from UserInfoManager's
     * current user, not from info, and the wallet is requested again, so a resume can load the
     * wallet twice.
     */
    private fun onUserInfoChanged(info: UserInfo?) {
        info?.run {
            refreshProfile()
            viewModel!!.loadWallet()
        }
    }

    /**
     * Shows coin_remain as plain text. A null wallet leaves the previous value on screen.
     */
    private fun onWalletChanged(myWalletModel: MyWalletModel?) {
        myWalletModel?.run {
            view!!.findViewById<TextView>(R.id.tvCoin).text = coin_remain.toString()
        }
    }

    override fun initView(rootView: View?) {

        // The addiction view is registered as a lifecycle observer before it gets the current user
        // id as a string; both steps use view!!, not rootView, so the view must already be
        // attached to the fragment.
        lifecycle.addObserver(view!!.findViewById<PreventAddictionView>(R.id.addictionView))
        //防沉迷uid
        view!!.findViewById<PreventAddictionView>(R.id.addictionView)
            .setUid(UserInfoManager.getUserId().toString())


        // The avatar, edit icon, name, more icon and signature all lead to the same person-center
        // route with the current uid.
        view!!.findViewById<CircleImageView>(R.id.ivAvatar).setOnClickListener {
            openAvatarCenter(it)
        }
        view!!.findViewById<ImageView>(R.id.llEdit).setOnClickListener {
            openEditCenter(it)
        }

        view!!.findViewById<TextView>(R.id.tvName).setOnClickListener {
            openNameCenter(it)
        }

        view!!.findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            openMoreCenter(it)
        }

        view!!.findViewById<TextView>(R.id.tvSign).setOnClickListener {
            openSignCenter(it)
        }
        view!!.findViewById<LinearLayout>(R.id.llFansRank).setOnClickListener {
            openFanRank(it)
        }
        view!!.findViewById<LinearLayout>(R.id.llAristocratic).setOnClickListener {
            onAristocraticClick(it)
        }
        // Copies the user id; see copyUserId for what is placed on the clipboard.
        view!!.findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            copyUserId(it)
        }

        view!!.findViewById<LinearLayout>(R.id.llMyWallet).setOnClickListener {
            openMyWallet(it)
        }

        view!!.findViewById<LinearLayout>(R.id.llAchievement).setOnClickListener {
            openAchievement(it)
        }
        view!!.findViewById<RelativeLayout>(R.id.llAccount).setOnClickListener {
            openAccountSafe(it)
        }

        // The top service icon and the rlService row below run identical handlers.
        view!!.findViewById<ImageView>(R.id.ivService).setOnClickListener {
            openCustomerService(it)
        }


        view!!.findViewById<LinearLayout>(R.id.llRecharge).setOnClickListener {
            openRecharge(it)
        }
        //清理缓存
        view!!.findViewById<RelativeLayout>(R.id.rlClearData).setOnClickListener {
            clearCache(it)
        }

        //反馈
        view!!.findViewById<RelativeLayout>(R.id.rlFeelBack).setOnClickListener {
            openFeedback(it)
        }
        //客服
        view!!.findViewById<RelativeLayout>(R.id.rlService).setOnClickListener {
            openServiceChat(it)
        }
        view!!.findViewById<RelativeLayout>(R.id.llSetting).setOnClickListener {
            openSetting(it)
        }
        // The close icon on the bind tip asks for confirmation before hiding it for good.
        view!!.findViewById<ImageView>(R.id.ivBIndClose).setOnClickListener {
            showHideTipDialog(it)
        }
        view!!.findViewById<ConstraintLayout>(R.id.clTipBind).setOnClickListener {
            openBindPhone(it)
        }

        // The tourist banner opens the WeChat bind dialog provided by another module.
        view!!.findViewById<ConstraintLayout>(R.id.pre_tourist).setOnClickListener {
            showWxBindDialog(it)
        }

    }

    /**
     * Builds a postcard carrying the uid as an int, and run hands it to PRouter with the
     * fragment's context, which is null once the fragment is detached.
     */
    private fun openAvatarCenter(view: View) {
        ARouter.getInstance().build("/userCenter/UserPersonCenter")
            .withInt("uid", UserInfoManager.getUserId())
            .run {
                PRouter.navigate(context, this)
            }
    }

    private fun openEditCenter(view: View) {
        ARouter.getInstance().build("/userCenter/UserPersonCenter")
            .withInt("uid", UserInfoManager.getUserId())
            .run {
                PRouter.navigate(context, this)
            }
    }

    private fun openNameCenter(view: View) {
        ARouter.getInstance().build("/userCenter/UserPersonCenter")
            .withInt("uid", UserInfoManager.getUserId())
            .run {
                PRouter.navigate(context, this)
            }
    }

    private fun openMoreCenter(view: View) {
        ARouter.getInstance().build("/userCenter/UserPersonCenter")
            .withInt("uid", UserInfoManager.getUserId())
            .run {
                PRouter.navigate(context, this)
            }
    }

    private fun openSignCenter(view: View) {
        ARouter.getInstance().build("/userCenter/UserPersonCenter")
            .withInt("uid", UserInfoManager.getUserId())
            .run {
                PRouter.navigate(context, this)
            }
    }

    private fun openFanRank(view: View) {
        // Navigates with a null callback, so the outcome of the navigation is not observed here.
        ARouter.getInstance().build("/fan/fanGroup").run {
            PRouter.navigateWithCallback(context, this, null)
        }
    }

    /**
     * Selects the VIP page level in openNobleActivity: true opens pageVipLevel 1 and false opens
     * 0.
     */
    var noble = false
    private fun onAristocraticClick(view: View) {
        // Statistic 49 is reported before navigation, so it is counted even if the route does not
        // open.
        BuryPointHelper.buryStatistic(49)
        if (noble) openNobleActivity(true) else openNobleActivity(false)
    }

    /**
     * Needs the fragment to be attached to an activity, because the clipboard service is cast to a
     * non-nullable ClipboardManager. The login model's uid is written as text and a confirmation
     * toast follows.
     */
    private fun copyUserId(view: View) {
        val loginModel = UserInfoManager.getLoginModel()
        val uid = loginModel?.uid.toString()
        val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = uid
        ToastUtil.showToast(context, "已复制到剪贴板")
    }

    private fun openMyWallet(view: View) {
        BuryPointHelper.buryStatistic(52)
        val reposity = ReposityManager.getInstance().getReposity(UserReposity::class.java)
        // Both consumers are empty, so the statistics result and any error are ignored, and
        // navigation does not wait for the request.
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "wdqb").subscribe({ }, { })

        PRouter.navigate(context, "/userCenter/myWallet");
    }

    private fun openAchievement(view: View) {
        val reposity = ReposityManager.getInstance().getReposity(UserReposity::class.java)
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "wdcj").subscribe({ }, { })
        PRouter.navigate(context, "/userCenter/myAchievement");
    }


    private fun openAccountSafe(view: View) {
        PRouter.navigate(context, "/userCenter/AccountSafeActivity");
    }

    /**
     * Opens customer service with the application context, the user's uid, nickname and avatar
     * (each null when there is no user info), an empty string, a title, the phone brand joined to
     * the build version, and a line made from BaseApplication.appId and chanic.
     */
    private fun openCustomerService(view: View) {
        val reposity = ReposityManager.getInstance().getReposity(UserReposity::class.java)
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "lxkf").subscribe({ }, { })
        val userInfo = UserInfoManager.getUserInfo()
        CustomerserviceManager.getInstance().openCustomerService(
            context?.applicationContext, userInfo?.uid, userInfo?.nickname, userInfo?.avatar, "", "官方客服",
            Utility.getPhoneBrand() + Utility.getBuildVersion(),
            "平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}"
        )
    }

    /**
     * The recharge page is a web page: the PAY_PAL URL with "?type=4" appended, burType 99 and a
     * title from resources, launched through CommonWebActivity.
     */
    private fun openRecharge(view: View) {
        val model = WebTransportModel()
        BuryPointHelper.buryStatistic(53)
        model.url = WebUrlConfig.PAY_PAL + "?type=4"
        model.burType = 99
        model.title = getString(R.string.title_recharge)
        CommonWebActivity.launch(mContext, model)
    }

    private fun clearCache(view: View) {
        // The success toast shows once clearAllCache returns; no result is checked.
        CacheUtils().clearAllCache()
        ToastUtil.showToast(mContext, "缓存清除成功")
    }

    private fun openFeedback(view: View) {
        PRouter.navigate(mContext, "/userCenter/feedBack");
    }

    /**
     * Same statistics tag and customer-service call as openCustomerService.
     */
    private fun openServiceChat(view: View) {
        val reposity = ReposityManager.getInstance().getReposity(UserReposity::class.java)
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "lxkf").subscribe({ }, { })
        val userInfo = UserInfoManager.getUserInfo()
        CustomerserviceManager.getInstance().openCustomerService(
            context?.applicationContext, userInfo?.uid, userInfo?.nickname, userInfo?.avatar, "", "官方客服",
            Utility.getPhoneBrand() + Utility.getBuildVersion(),
            "平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}"
        )
    }

    private fun openSetting(view: View) {
        val reposity = ReposityManager.getInstance().getReposity(UserReposity::class.java)
        reposity.liveListStatistics(UserInfoManager.getUserId(), "3", "sz").subscribe({ }, { })
        PRouter.navigate(context, "/userCenter/setting")
    }

    /**
     * 显示关闭提示对话框
     */
    private fun showHideTipDialog(view: View) {
        // Only the positive button has a listener. It saves hasTipBind=true in the app-config
        // preferences and hides clTipBind, and refreshProfile reads that flag, so the tip stays
        // hidden on later refreshes. Cancel changes nothing.
        val dialog = CommonTipDialog.TipBuild()
            .isNeedCancelBtn(true)
            .setTittle("提示")
            .setContent("不显示此消息")
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    SpUtil.getInstance(SPConstant.AppConfig.SpName).putBoolean("hasTipBind", true)
                    this@MeFragment.view!!.findViewById<ConstraintLayout>(R.id.clTipBind).visibility = View.GONE
                }
            })
            .build()
        // Shown through supportFM, while the WeChat dialog below uses childFragmentManager.
        dialog.show(supportFM)
    }

    /**
     * 打开绑定手机号
     */
    private fun openBindPhone(view: View) {
        // Uses the activity as the navigation context rather than the fragment's context.
        PRouter.navigate(activity, "/userCenter/bindPhoneNew")
    }

    private fun showWxBindDialog(view: View) {
        // The non-null cast requires this route to resolve to a service that implements
        // IUserProvider.
        val userProvider = PRouter.getService("/userCenter/WxChatBindDialog")
                as IUserProvider
        val fragment = userProvider.newWxBindDialog()
        fragment.show(childFragmentManager)
    }

    /**
     * 打开vip
     */
    private fun openNobleActivity(clickWhat: Boolean) {
        // The two branches differ only in pageVipLevel (1 or 0); type 5 and the statistic ids 50
        // and 51 are the same in both.
        if (clickWhat) {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 1)
                .withInt("bury_member_pay", 50)
                .withInt("bury_noble_pay", 51)
                .run {
                    PRouter.navigate(context, this)
                }
        } else {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 0)
                .withInt("bury_member_pay", 50)
                .withInt("bury_noble_pay", 51)
                .run {
                    PRouter.navigate(context, this)
                }
        }
    }

    /**
     * Both loads report back through the observers set in observeLiveData, which then refresh the
     * screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel!!.loadUserInfo()
        viewModel!!.loadWallet()
    }

    /**
     * Fills the profile from UserInfoManager, then decides which banners are visible. Because it
     * is public, every call must happen while the view exists.
     */
    fun refreshProfile() {
        val userInfo = UserInfoManager.getUserInfo()
        // The view model is notified first, even when there is no user info.
        viewModel?.onProfileRefresh()
        if (userInfo != null) {
            // Membership and VIP level are only logged and have no effect on the page.
            val bIsMember = userInfo.isMember
            val levelLvVip = userInfo.vip?.level
            LogUtil.log("isMember-->" + bIsMember + " -- level--->" + levelLvVip.toString())
        }

        // Records whether the tourist banner was shown; at the end it hides the bind tip.
        var bTourist = false
        if (userInfo != null) {
            Typeface.createFromAsset(mContext.assets, "DINCond-Bold.otf");
            val tvName = view!!.findViewById<TextView>(R.id.tvName)
            tvName.setText(userInfo.nickname)
            val tvUserId = view!!.findViewById<TextView>(R.id.tvUserID)
            tvUserId.setText("ID：" + userInfo.uid)
            // The same drawable serves as placeholder and error image. A missing avatar view makes
            // the into target null through the safe call.
            val loadResult = ImageLoader.with(context).load(userInfo.avatar).placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
            loadResult.into(view?.findViewById<CircleImageView>(R.id.ivAvatar))
            view!!.findViewById<TextView>(R.id.tvLevel).setText("LV " + userInfo.level)

            //加载webp装扮
            val webpUrl = userInfo.medals.img
            // A null or empty URL hides the decoration layer; otherwise it is shown, loaded from
            // the network and set to autoplay.
            if (TextUtils.isEmpty(webpUrl)) {
                view!!.findViewById<SimpleWebpView>(R.id.ivAvatarMask).visibility = View.GONE
            } else {
                view!!.findViewById<SimpleWebpView>(R.id.ivAvatarMask).visibility = View.VISIBLE
                view!!.findViewById<SimpleWebpView>(R.id.ivAvatarMask).loadNet(webpUrl)
                view!!.findViewById<SimpleWebpView>(R.id.ivAvatarMask).setAutoPlay(true)
            }


        }
        // The tourist banner appears only when ConstantCacha.isTouristLoginTips is true and
        // is_tourist equals 1. For example, the flag true with is_tourist 0 hides it and leaves
        // bTourist false.
        if (!ConstantCacha.isTouristLoginTips) {
            view!!.findViewById<ConstraintLayout>(R.id.pre_tourist).visibility = View.GONE
        } else {
            val userInfo2 = UserInfoManager.getUserInfo()
            bTourist = if (userInfo2 != null && userInfo2.is_tourist == 1) {
                view!!.findViewById<ConstraintLayout>(R.id.pre_tourist).visibility = View.VISIBLE
                true
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.pre_tourist).visibility = View.GONE
                false
            }
        }
        // Once the tip has been dismissed, this block is skipped and clTipBind keeps its current
        // visibility. Otherwise a cellphone of 11 or more characters hides the tip, and a null or
        // shorter value, such as 10 characters, shows it.
        if (!SpUtil.getInstance(SPConstant.AppConfig.SpName).getBoolean("hasTipBind", false)) {
            if (UserInfoManager.getUserInfo()?.cellphone != null && UserInfoManager.getUserInfo()?.cellphone?.length!! >= 11) {
                view!!.findViewById<ConstraintLayout>(R.id.clTipBind).visibility = View.GONE
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.clTipBind).visibility = View.VISIBLE
            }
        }
        // A tourist never sees the bind tip, whatever the dismissal flag says.
        if (bTourist) {
            view!!.findViewById<ConstraintLayout>(R.id.clTipBind).visibility=View.GONE
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }


    /**
     * Fragment 可见状态回调
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Refreshes the profile each time the fragment becomes visible. This depends on the view
        // already existing, because refreshProfile uses view!!.
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            refreshProfile()
        }
    }

}
