package com.galmeto.base.pay

import android.content.Context
import android.content.pm.PackageManager

/** Paying: which payment apps the phone has. */
class PayBottomDialogFragment {
    companion object {
        private const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"

        /** whether the Alipay app is installed */
        @JvmStatic
        fun isAliPayInstalled(context: Context?): Boolean = try {
            context?.packageManager?.getPackageInfo(ALIPAY_PACKAGE, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
