package com.galmeto.customerservicemodule

import android.content.Context
import android.widget.Toast
import com.galmeto.base.R

/**
 * The app's customer service chat, run by an outside customer-service provider under the app's
 * key and group. Without a key from that provider, which this build has none of, the chat is not
 * open and the user is told so.
 */
class CustomerserviceManager private constructor() {
    private var appKey: String? = null
    private var groupId: String? = null

    fun init(context: Context, appKey: String?, groupId: String? = null) {
        this.appKey = appKey
        this.groupId = groupId
    }

    /** opens the chat with customer service for this user */
    fun openCustomerService(
        context: Context?, uid: String?, nickname: String?, avatar: String?,
        phone: String?, title: String?, device: String?, remark: String?
    ) {
        context ?: return
        if (appKey.isNullOrEmpty()) {
            Toast.makeText(context, R.string.customer_service_closed, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private val instance = CustomerserviceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
