/*
 * Opens the system's app-details settings screen for this package, where the user can change its
 * permissions. A null context does nothing.
 */
package com.galmeto.moudule.user.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens the system's page of this app's permissions. */
object PermissionGoUtil {
    fun goToSetting(context: Context?) {
        context ?: return
        // NEW_TASK lets a context that is not an Activity start the screen.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
