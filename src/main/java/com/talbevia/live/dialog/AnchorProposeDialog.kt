/*
 * Shows a centered dialog of up to three recommended live rooms, fetched from LiveReposity, each
 * shown as a cover image and a host-name label. On init it loads the rooms and reports a "visit"
 * event. A tap on a label or on the random-room image sends a usage report and passes the chosen
 * LiveModel to onLiveItemClick. Managers go straight to fetchEntenAndEnter; other users first pass
 * a blacklist search, then enter directly, are asked for a secret through SecretDialog, or see a
 * prohibit tip. Entry routes to the viewer room activity and dismisses this dialog once the route
 * arrives. liveModels is shared between the loader and the click handlers, so clicks before
 * loading finishes find no model.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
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
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SquareRoundImageView
import java.io.Serializable

class AnchorProposeDialog : BaseDialogFragment() {

    /**
     * Filled by showAnchorCards. The click handlers index into it by slot position, so it stays
     * empty until the fetch succeeds and those taps do nothing until then.
     */
    var liveModels: List<LiveModel> = listOf()

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun init() {


        // The !! requires the layout to be inflated before init runs.
        getView()?.findViewById<ImageView>(R.id.img_dialog_close)!!.setOnClickListener {
            dismiss()
        }
        loadNewAnchors()

        // Reports a "visit" event with the logged-in uid and ignores both the result and any
        // error; the !! requires a login model.
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).xrtjAndFirstEnter(UserInfoManager.getLoginModel()!!.uid.toString(),1, "visit")
                .subscribe({ }, { })
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_anchorpropose
    }

    companion object {
        fun newInstance() = AnchorProposeDialog()
    }

    fun onLiveItemClick(liveModel: LiveModel) {
        // TextUtils.isEmpty is also true for null, so items without a createTime are dropped
        // before any report or request.
        if (TextUtils.isEmpty(liveModel.createTime)) return

        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).xrtjAndFirstEnter(UserInfoManager.getLoginModel()!!.uid.toString(),1, "click")
                .subscribe({ }, { })

        // Without cached user info the click stops here, after the "click" report has already been
        // sent.
        val userInfo = UserInfoManager.getUserInfo() ?: return
        // Managers skip the blacklist check and pass "1" as the secret argument.
        if (userInfo.isManager) {
            fetchEntenAndEnter(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }
    }

    /**
     * Requests the entry model for this host and room with the given secret, then enters the room.
     * On failure it toasts the text from Utility.getErrMsg, but only when that text is non-null.
     */
    @SuppressLint("CheckResult")
    fun fetchEntenAndEnter(liveModel: LiveModel, secret: String) {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                .getEntenModel(liveModel.host.uid, liveModel.avRoomId
                        , secret, UserInfoManager.getUserId())
                .subscribe({ entenModel ->
                    if (liveModel.isSecret)
                        // For secret rooms, the stream URL from the entry response replaces the
                        // one on the list item before both are passed on.
                        liveModel.steamurl = entenModel.steamurl
                    enterRoom(HomeSubPageViewModel.EnterRoomWrap(liveModel,entenModel))
                }, {
                    Utility.getErrMsg(it.message)?.asToast(context)
                })
    }

    // Enter only when the user is not on the host's blacklist
    @SuppressLint("CheckResult")
    private fun checkBlacklist(model: LiveModel) {
        // Searches the host's blacklist for the current user, and a countNum of 0 lets the user
        // in. Secret rooms then ask for a secret, and other rooms fetch with an empty secret.
        // Errors are only printed, so the tap then has no visible result.
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                .getGroupManage(0, model.host.uid , model.host.uid
                        ,"blacklist", "search", UserInfoManager.getUserId())
                .subscribe({
                    if (it.countNum == 0) {
                        if (model.isSecret) {
                            showSecretDialog(model)
                        } else {
                            fetchEntenAndEnter(model, "")
                        }

                    } else {
                        showProhibitTip()
                    }
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * The chosen room is the only entry in ROOM_LIST.
     */
    fun enterRoom(data: HomeSubPageViewModel.EnterRoomWrap) {

        val liveList: ArrayList<LiveModel> = ArrayList()
        with(liveList) {
            add(data.liveModel)
        }

        // The casts throw ClassCastException at runtime if the models do not implement Parcelable
        // or Serializable.
        var postcard = ARouter.getInstance()
                .build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel as Parcelable)
                .withSerializable("entenModel", data.entenModel as Serializable)
                .withSerializable("fromType", "rm" as Serializable)
                .withSerializable("ROOM_LIST", liveList as Serializable)

        // The dialog closes only when the route arrives; other route callbacks are just logged.
        PRouter.navigateWithCallback(context, postcard, object : PRouterCallBack {
            override fun onRouteArrived() {
               dismiss()
            }

            override fun onRouteCallback(type: PRouterCallBack.TYPE?, s: String?) {
               LogUtil.e(s)
            }
        })
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        // Nothing is shown when the fragment has no fragmentManager.
        fragmentManager?.let {
            val dialog = SecretDialog()
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener{
                // Only a String result is used as the secret for a new fetch; any other result is
                // ignored.
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    if (any is String) {
                        fetchEntenAndEnter(liveModel, any)
                    }
                }

            })
            dialog.show(it)
        }
    }

    private fun showProhibitTip() {
        fragmentManager?.let {
            CommonTipDialog.TipBuild()
                    .setTittle(getString(R.string.dailog_prohibit_goin))
                    .setContent(getString(R.string.dialog_content_prohibit_goin))
                    .isNeedCancelBtn(false)
                    .build()
                    .show(it)
        }
    }

    /**
     * Sends a usage report without waiting for it; the result and any error are both discarded.
     */
    private fun reportClickFunction(functionName:String,value:String){
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                .addClickFunctionNum(UserInfoManager.getUserId(),functionName,value)
                .subscribe({ }, { })
    }

    @SuppressLint("CheckResult")
    private fun loadNewAnchors() {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                .getNewUserAnchorPush(UserInfoManager.getUserId())
                .subscribe({
                    // A null list leaves the cards and liveModels unchanged.
                    if (it != null) {
                        showAnchorCards(it)
                    }
                },{
                    it.printStackTrace()
                })
    }

    private fun showAnchorCards(list: List<LiveModel>) {
        // Images and labels are paired by index: 0 is the _c views, 1 the _l views, 2 the _liao
        // views.
        var imgAnchors = listOf<SquareRoundImageView?>(getView()?.findViewById<SquareRoundImageView>(R.id.sqImag_look_c),getView()?.findViewById<SquareRoundImageView>(R.id.sqImag_look_l),getView()?.findViewById<SquareRoundImageView>(R.id.sqImag_look_liao))
        var textAnchors = listOf<TextView?>(getView()?.findViewById<TextView>(R.id.sqImag_tv_c),getView()?.findViewById<TextView>(R.id.sqImag_tv_l),getView()?.findViewById<TextView>(R.id.sqImag_tv_liao))

        liveModels = list
        var pos = 0
        // Fills slots in list order. For example, a two-item list fills slots 0 and 1 and leaves
        // slot 2 as the layout draws it.
        list.forEach {
            textAnchors[pos]!!.setText(it.host.username)
            ImageLoader
                    .with(context)
                    .load(it.cover)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_square_middle)
                    .error(R.drawable.default_square_middle)
                    .into(imgAnchors[pos])
            pos++
        }

        // Each label opens the model at its matching index.
        getView()?.findViewById<TextView>(R.id.sqImag_tv_c)!!.setOnClickListener {
            // getOrNull makes a tap on an empty slot skip entry, but the usage report below is
            // still sent.
            this.liveModels.getOrNull(0)?.let { onLiveItemClick(it) }
            reportClickFunction("cyc","1")
        }
        getView()?.findViewById<TextView>(R.id.sqImag_tv_l)!!.setOnClickListener {
            this.liveModels.getOrNull(1)?.let { onLiveItemClick(it) }
            reportClickFunction("kyk","1")
        }
        getView()?.findViewById<TextView>(R.id.sqImag_tv_liao)!!.setOnClickListener {
            this.liveModels.getOrNull(2)?.let { onLiveItemClick(it) }
            reportClickFunction("liaoll","1")
        }
        // Enter a randomly picked recommended room
        getView()?.findViewById<ImageView>(R.id.img_randomroom)!!.setOnClickListener {
            // Picks an index in [0, size). With three models and a random value of 0.7, 2.1
            // truncates to 2. With an empty list the index is 0, getOrNull gives null and only the
            // report is sent.
            var pos:Int = (Math.random() * liveModels.size).toInt()
            this.liveModels.getOrNull(pos)?.let { onLiveItemClick(it) }
            reportClickFunction("fxsy","1")
        }
    }

}
