/*
 * Shows the signed-in user's profile and links to the editing screen. Each onResume asks
 * MeViewModel to reload user info. Each update on userInfoLiveData then re-renders the views from
 * UserInfoManager.userInfo, not from the emitted value. Tapping the avatar, name or signature row
 * opens the same edit route.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

@Route(path = "/userCenter/UserPersonCenter")
class UserPersonCenterActivity : BaseActivity<MeViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_user_person_center
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("个人中心")
        findViewById<RelativeLayout>(R.id.rlAvatar).setOnClickListener {
            PRouter.navigate(this@UserPersonCenterActivity,"/userCenter/UserInfoEditActivity")
        }
        findViewById<RelativeLayout>(R.id.rlName).setOnClickListener {
            PRouter.navigate(this@UserPersonCenterActivity,"/userCenter/UserInfoEditActivity")
        }
        findViewById<RelativeLayout>(R.id.rlSign).setOnClickListener {
            PRouter.navigate(this@UserPersonCenterActivity,"/userCenter/UserInfoEditActivity")
        }

    }


    override fun observeLiveData() {
        viewModel.userInfoLiveData.observe(this){
            refreshUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the view whenever the activity returns to the
        // foreground, for example after the edit screen closes.
        viewModel.loadUserInfo()
    }

    fun refreshUserInfo(){
        // If userInfo is null, the views keep whatever they showed before.
        UserInfoManager.userInfo?.apply{
            ImageLoader.with(this@UserPersonCenterActivity)
                .load(this.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(findViewById<CircleImageView>(R.id.ivAvatar))
            findViewById<TextView>(R.id.tvName).text = this.nickname
            findViewById<TextView>(R.id.tvUid).text = "${this.uid}"
            findViewById<TextView>(R.id.tvSign).text = this.sign
            // "Last login" is filled with the current device time, not with a stored value.
            findViewById<TextView>(R.id.tvLastLoginTime).text = formatDate(System.currentTimeMillis())
            // init_time is treated as seconds and converted to milliseconds as a Long, so
            // 1,000,000,000 becomes 1,000,000,000,000 without Int overflow.
            findViewById<TextView>(R.id.tvRegistrationTime).text = formatDate(this.init_time.toLong()*1000)
        }

    }

    fun formatDate(timeMillis: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val string = simpleDateFormat.format(timeMillis)
        var formatDate = ""
        try {
            // The millis are formatted as yyyy-MM-dd in the default locale and time zone. That
            // text is parsed back and formatted again, and the second string is returned. A parse
            // exception propagates out to the caller.
            formatDate = simpleDateFormat.format(simpleDateFormat.parse(string))
        }finally {

        }
        return formatDate

    }
}
