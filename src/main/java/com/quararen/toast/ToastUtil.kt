package com.quararen.toast

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showToast(context: Context?, msg: CharSequence?) {
        ToastFactory.show(context, msg, Toast.LENGTH_SHORT)
    }
}
