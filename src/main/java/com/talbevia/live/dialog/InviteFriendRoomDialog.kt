/*
 * Invitation dialog that shows a live host's avatar and name and, when the agree button is tapped,
 * tries to enter that room. Managers fetch entry data at once with secret "1". Other users first
 * go through a blacklist search, and then either see a prohibition tip, are asked for a password
 * for secret rooms, or fetch entry data with an empty secret. The result opens the viewer live
 * room activity through ARouter.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility
import kotlinx.android.synthetic.main.dialog_friend.*
import kotlinx.android.synthetic.main.dialog_friend.view.*

class InviteFriendRoomDialog : BaseDialogFragment() {

    // Must be assigned before the dialog is shown, because init dereferences it with !! and throws
    // if it is null.
    var liveModel: LiveModel? = null


    init {

        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true) // false調用禁止返回退出dialog，true可以

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_friend
    }

    override fun init() {
        ImageLoader.with(context)
            .load(liveModel!!.host.avatar)
            .into(view?.rivAvatar)

        tvName.text = liveModel!!.host.username
        tvAgree.setOnClickListener {
            joinRoom(liveModel!!)
        }
    }


    fun joinRoom(liveModel: LiveModel) {
        // A room without a createTime is ignored, as is a tap when no user info is loaded.
        if (TextUtils.isEmpty(liveModel.createTime)) return

        val user = UserInfoManager.getUserInfo() ?: return

        if (user.isManager()) { //管理员直接进入房间
            fetchEntenAndEnter(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }
    }


    @SuppressLint("CheckResult")
    fun fetchEntenAndEnter(liveModel: LiveModel, secret: String) {
        // Success goes to enterRoom and failure to a toast. The subscription is not kept, which is
        // why CheckResult is suppressed.
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getEntenModel(
                liveModel.host.uid,
                liveModel.avRoomId,
                secret,
                UserInfoManager.userId
            ).subscribe({ entenModel ->

                if (liveModel.isSecret()) liveModel.steamurl = entenModel.steamurl
                // For secret rooms, the stream url from the entry response replaces the one in
                // liveModel before both are wrapped.
                val item =
                    HomeSubPageViewModel.EnterRoomWrap(liveModel, entenModel)
                enterRoom(item)
            }, {
                val errorMsg = Utility.getErrMsg(it.message)
                errorMsg?.asToast(context)
            })
    }

    @SuppressLint("CheckResult")
    private fun checkBlacklist(liveModel: LiveModel) {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getGroupManage(
                0,
                liveModel.host.uid,
                liveModel.host.uid,
                "blacklist",
                "search",
                UserInfoManager.userId
            ).subscribe({
                // A countNum of 0 means the search found no match, so entry goes ahead. Any other
                // count shows the prohibition tip.
                if (it.countNum == 0) {
                    if (liveModel.isSecret())
                        promptSecret(liveModel)
                    else
                        fetchEntenAndEnter(liveModel, "")
                } else {
                    showProhibitDialog()
                }
            }, {
                it.printStackTrace()
            })

    }

    fun enterRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val list = ArrayList<LiveModel>()
        list.add(data.liveModel)
        // ROOM_LIST holds only this one room, passed alongside the model, the entry data and
        // fromType "jy".
        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", "jy")
            .withSerializable("ROOM_LIST", list)
            .let { postCard ->
                PRouter.navigateWithCallback(context, postCard, object : PRouterCallBack{
                    // Dismissal waits for the route to arrive, so a failed route leaves the dialog
                    // open and only logs the message.
                    override fun onRouteArrived() {
                        dismiss()
                    }

                    override fun onRouteCallback(type: PRouterCallBack.TYPE?, message: String?) {
                        LogUtil.e(message)
                    }
                })
            }

    }


    private fun promptSecret(liveModel: LiveModel) {
        // Nothing is shown when the fragment manager is null.
        fragmentManager?.let {
            it.let {
                SecretDialog().apply {
                    setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            // The positive result is used as the password only when it is a
                            // String. Other values are ignored.
                            if (any is String)
                                fetchEntenAndEnter(liveModel, any)
                        }

                    })
                }.show(it)
            }

        }
    }

    private fun showProhibitDialog() {
        fragmentManager?.run {
            val build = CommonTipDialog.TipBuild()
            build.setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
                .show(this)
        }
    }

}
