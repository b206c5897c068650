/*
 * Lists the storage, camera and microphone permissions with their current grant status. Each row
 * offers a jump to the system settings and a link to a web page describing that permission.
 * setViewData hands privacyList to the adapter once, and refreshPermissionStatus then rewrites
 * each item's granted flag and redraws the list. It runs again in onResume, so a change made in
 * system settings shows up when the user comes back.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.ut.AppCache
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_permisson_setting.*
import web.WebActivity

class PermissonSettingActivity : SimpleBaseActivity() {
    /**
     * Every entry starts with granted set to false. refreshPermissionStatus fills in the real
     * state right after the list is set.
     */
    private val privacyList = listOf(
        Privacy(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            "允许使用文件存储和访问功能",
            false,
            "用于观看直播或浏览视频，缓存图片或视频功能\n[关闭存储权限，可能导致播放异常或退出]",
            "/privacyscFile"
        ),
        Privacy(
            android.Manifest.permission.CAMERA,
            "允许使用相机功能",
            false,
            "用于视频上麦、拍摄图片等",
            "/privacyscCamera"
        ),
        Privacy(
            android.Manifest.permission.RECORD_AUDIO,
            "允许使用麦克风功能",
            false,
            "用于语音聊天、视频上麦、录制音频等",
            "/privacyscMai"
        )
    )
    /**
     * Lazy, so the header is inflated once with this activity as context, the first time
     * setViewData touches the adapter.
     */
    private val adapter by lazy {
        PrivacyAdapter().apply {
            addHeaderView(
                LayoutInflater.from(this@PermissonSettingActivity)
                    .inflate(R.layout.header_pravice, null, false)
            )
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_permisson_setting

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("隐私权限设置")
        recyPer.layoutManager = LinearLayoutManager(this)
        recyPer.adapter = adapter
        adapter.setNewData(privacyList)
        refreshPermissionStatus()
    }

    @SuppressLint("WrongConstant")
    private fun refreshPermissionStatus() {
        // Iterates the adapter's own data. PermissionChecker reports PERMISSION_GRANTED only for a
        // full grant, so any denial leaves the row showing "去设置".
        adapter.data.forEach { privacy ->
            privacy.granted =
                PermissionChecker.checkSelfPermission(this, privacy.permissionKey) == PermissionChecker.PERMISSION_GRANTED
        }
        // Every row is redrawn because any of the flags may have changed.
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionStatus()
    }

    /**
     * Starts with an empty list, which setViewData replaces.
     */
    class PrivacyAdapter : BaseQuickAdapter<Privacy, BaseViewHolder>(
        R.layout.item_permisson_setting,
        arrayListOf()
    ) {

        override fun convert(helper: BaseViewHolder, item: Privacy) {
            helper.apply {
                bindItem(helper, item)
            }
        }

        private fun bindItem(
            helper: BaseViewHolder,
            item: Privacy
        ) {
            helper.itemView.findViewById<TextView>(R.id.tvTittle).text = item.title
            helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.desc
            // The status label depends only on the granted flag that the activity last refreshed.
            helper.itemView.findViewById<TextView>(R.id.tvStatus).text = if (item.granted) "已开启" else "去设置"
            // Tapping anywhere on the row opens the settings screen, whether or not the permission
            // is already granted.
            helper.itemView.setOnClickListener {
                openPermissionSettings(it)
            }
            helper.itemView.findViewById<TextView>(R.id.tvShowDetails).setOnClickListener {
                openDetailsWeb(item, it)
            }
        }

        private fun openPermissionSettings(view: View) {
            PermissionGoUtil.goToSetting(mContext)
        }

        private fun openDetailsWeb(item: Privacy, view: View) {
            val webModel = WebTransportModel()
            webModel.title = "隐私权限设置"
            // For the camera row, the URL is the web host followed by "/privacyscCamera", then the
            // fixed app query parameter, then the channel read from the application context.
            webModel.url =
                EnvironmentConfig.HOST_WEB_URL + item.webUrl + "?app=186&tune=" + ChannelUtil.getChannel(
                    AppCache.getContext()
                )
            WebActivity.start(mContext, webModel)
        }
    }


    /**
     * isGet only seeds granted. granted is a var so the activity can overwrite it on every
     * refresh.
     */
    class Privacy(
        val permissionKey: String,
        val title: String,
        isGet: Boolean,
        var desc: String,
        var webUrl: String
    ) {
        var granted: Boolean = isGet
    }
}
