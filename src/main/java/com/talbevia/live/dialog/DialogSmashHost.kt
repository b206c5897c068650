/*
 * Shows a centered, non-cancelable card for one user from a FriendGZModel: avatar, nickname, sex
 * icon and formatted age, plus buttons to follow the user and to open a chat. The view model is
 * created in createViewModelAndObserveLiveData. The follow button sends the opposite of tvFans'
 * current selected state to followUser. The followLiveData observer sets both the label and the
 * selected flag, so the button changes only when the view model reports back. The chat button
 * routes to the chat screen with the nickname and id, then dismisses. The views come from Kotlin
 * synthetics for dialog_host_smash.
 */
package com.talbevia.live.dialog

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.FriendGZModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.moudule.user.userhome.UserHomeViewModel
import kotlinx.android.synthetic.main.dialog_host_smash.*

class DialogSmashHost(friendGZModel: FriendGZModel = FriendGZModel()) : BaseDialogFragment() {
    override val closesWhenRestored = true

    // Must be assigned in createViewModelAndObserveLiveData before the follow button is tapped, or
    // reading it throws UninitializedPropertyAccessException.
    private lateinit var userHomeVm: UserHomeViewModel
    var friendModel: FriendGZModel = friendGZModel

    init {
        applyGravityStyle(GravityEnum.Center) // 配置居中dialog
        applyCancelable(false)
    }

    override fun init() {
        ImageLoader.with(context).load(friendModel.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
            .into(ivAvatar)
        tvName.text = friendModel.nickname
        // Any value other than "1", including an empty string, gets the female icon.
        if (friendModel.sex.equals("1"))
            ivSex.setImageResource(R.drawable.mine_icon_male)
        else ivSex.setImageResource(R.drawable.mine_icon_famale)

        // Age is formatted only when non-empty; otherwise tvOld keeps its layout text.
        if (!TextUtils.isEmpty(friendModel.age)) {
            tvOld.text = friendModel.age.birthDayAgeFormat().toString()
        }

        ivClose.setOnClickListener {
            dismiss()
        }
        tvFans.setOnClickListener {
            val follow = !tvFans.isSelected
            // The String id is parsed with toInt, which throws NumberFormatException for a
            // non-numeric id.
            userHomeVm.followUser(follow, friendModel.id.toInt())
        }
        tvChat.setOnClickListener {
            val postcard = ARouter.getInstance()
                .build("/chat/CHAT")
                .withString("name", friendModel.nickname)
                .withString("peer", friendModel.id)
            PRouter.navigate(context, postcard)
            dismiss()
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_host_smash
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        val factory = ViewModelFactory(requireActivity().application, arguments)
        // Scoped to this dialog, and the observer is tied to the dialog's lifecycle.
        userHomeVm = ViewModelProviders.of(this, factory).get(UserHomeViewModel::class.java)
        userHomeVm.followLiveData.observe(this, Observer {
            tvFans.text = if (it) "已关注" else "关注"
            tvFans.isSelected = it
        })
    }

}
