/*
 * Shows a user's home page. On start it loads the page for the uid extra, fills the avatar, name,
 * follow button and live entry, then hands the same model to the two child fragments. The follow
 * state lives in one field that both the page load and follow replies update, and the button reads
 * it. Entering a live room goes through the view model, which answers with a room to open, a ban
 * notice or a request for a room password.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import java.io.Serializable

/**
 * A user's home (extras `uid`, and `isCanShowLiving`: false keeps the way into their room hidden):
 * the profile with follow, the room while they are live, their data (PersonDataFragment) and their
 * photos, videos and moments (SocialFragment).
 */
@Route(path = "/userCenter/userHome")
class UserHomeActivity : BaseActivity<UserHomeViewModel>() {
    /**
     * Read once, on first use; a missing extra gives 0.
     */
    private val uid by lazy { intent.getIntExtra("uid", 0) }
    private val personData = PersonDataFragment()
    private val social = SocialFragment()
    /**
     * The current follow state. A tap asks for its opposite, so it must match what the server last
     * reported.
     */
    private var following = false

    override fun requestLayoutId(): Int = R.layout.activity_user_home

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("个人主页")
        // commitNow attaches both fragments before loadHomePage can answer and showHome calls into
        // them.
        supportFragmentManager.beginTransaction().replace(R.id.flPersonData, personData).replace(R.id.flSocial, social).commitNow()
        // The follow button hides on the user's own page, since no one follows themselves.
        findViewById<TextView>(R.id.tvFollow).visibility = if (uid == UserInfoManager.getUserId()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvFollow).setOnClickListener { viewModel.followUser(!following, uid) }
        viewModel.loadHomePage(uid)
    }

    override fun observeLiveData() {
        viewModel.homePageLiveData.observe(this) { showHome(it) }
        viewModel.followLiveData.observe(this) {
            following = it
            showFollow()
        }
        // Opens the viewer live room with the entry result; ROOM_LIST is passed empty.
        viewModel.entenModelLiveData.observe(this) {
            PRouter.navigateWithCallback(this, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", it.liveModel as Parcelable)
                .withSerializable("entenModel", it.entenModel as Serializable)
                .withSerializable("ROOM_LIST", ArrayList<Serializable>()), null)
        }
        viewModel.blackDialogLiveData.observe(this) {
            CommonTipDialog.TipBuild().setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin)).isNeedCancelBtn(false).build().show(supportFM)
        }
        viewModel.showSecretDialogLiveModel.observe(this) { room ->
            SecretDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // The password dialog answers with a String; any other value is ignored. A
                    // typed password retries entry into the same room.
                    if (any is String) viewModel.loadEntenModel(room, any)
                }
            }).show(supportFM)
        }
    }

    private fun showHome(home: UserHomePageModel) {
        ImageLoader.with(this).load(home.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small).into(findViewById<ImageView>(R.id.ivAvatar))
        findViewById<TextView>(R.id.tvName).text = home.nickname
        // is_follow equal to 1 means followed; any other value shows the unfollowed button.
        following = home.is_follow == 1
        showFollow()
        val live = home.live
        findViewById<TextView>(R.id.tvLiving).apply {
            // The live entry shows only while the user is live and the caller did not pass
            // isCanShowLiving false; that extra defaults to true.
            visibility = if (live != null && intent.getBooleanExtra("isCanShowLiving", true)) View.VISIBLE else View.GONE
            setOnClickListener { live?.let { viewModel.enterLiveRoom(it) } }
        }
        personData.updateUserInfo(home)
        social.refreshUserInfo(home)
    }

    private fun showFollow() {
        findViewById<TextView>(R.id.tvFollow).text = if (following) "已关注" else "关注"
        findViewById<TextView>(R.id.tvFollow).isSelected = following
    }
}
