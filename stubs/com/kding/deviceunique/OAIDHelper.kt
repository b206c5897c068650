/*
 * Stand-in for a private device-id library (com.kding.deviceunique), which wraps the phone
 * vendors' OAID service: a device is not rebuilt. The id is stable for a device and seed: a hash
 * of the system's ANDROID_ID and the seed.
 */
package com.kding.deviceunique

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

object OAIDHelper {
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context, seed: String): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        return MessageDigest.getInstance("MD5").digest((androidId + seed).toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
