package com.galmeto.bzupdate

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.BaseApplication
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil

/**
 * Offers the newest version the server reports when it is newer than this app. A version the
 * user declined is not offered again, unless the update is forced.
 */
class UpdateHelper private constructor(private val activity: FragmentActivity, private val authority: String) {

    /** asks the server for the newest version */
    @SuppressLint("CheckResult")
    fun check() {
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .getVersion("android", BaseApplication.appId.toString(), "0")
            .subscribe({ showUpdate(it, false) }, { it.printStackTrace() })
    }

    /** the dialog, when [model] is newer; [manual]: the user asked, so a declined version counts */
    fun showUpdate(model: UpDataModel, manual: Boolean) {
        if (model.version_code <= AppUtil.getVersionCode(activity) || activity.isFinishing) return
        val forced = model.is_force == 1
        val skip = SpUtil.getInstance(SPConstant.AppConfig.SpName)
        if (!forced && !manual && skip.get(SPConstant.AppConfig.KEY_UPDATE_SKIP_VERSION, 0) == model.version_code) return
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${model.version_name.orEmpty()}")
            .setMessage(model.content.orEmpty())
            .setCancelable(!forced)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
            }
        if (!forced) {
            builder.setNegativeButton("以后再说") { _, _ ->
                skip.put(SPConstant.AppConfig.KEY_UPDATE_SKIP_VERSION, model.version_code)
            }
        }
        builder.show()
    }

    companion object {
        /** [authority]: the app's FileProvider, through which a downloaded package is installed */
        @JvmStatic
        fun newInstance(activity: FragmentActivity, authority: String) = UpdateHelper(activity, authority)
    }
}
