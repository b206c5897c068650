package com.quararen.toast

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showToast(context: Context?, msg: CharSequence?) {
        ToastFactory.show(context, msg, Toast.LENGTH_SHORT)
    }

    /** the string [resId] as a toast */
    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        showToast(context, context?.getString(resId))
    }
}
