package com.galmeto.base.helper

import com.galmeto.base.utils.KVUtils

/**
 * The signed-in account, kept in its own store so it outlives the process.
 */
object UserInfoManager {
    private const val STORE = "user_info"
    private lateinit var store: KVUtils

    @JvmStatic
    fun init() {
        store = KVUtils.get(STORE)
    }
}
