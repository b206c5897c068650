package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel

/** Tells the screens that registered when a user logs in, switches account or logs out. */
object UserStatusMonitor {
    interface UserStatusListener {
        fun onLogin(loginModel: LoginModel)
        fun onSwitch(loginData: LoginModel)
        fun onLoginOut()
    }

    private val listeners = LinkedHashSet<UserStatusListener>()

    /** register with true, unregister with false */
    fun register(listener: UserStatusListener, register: Boolean) {
        if (register) listeners.add(listener) else listeners.remove(listener)
    }

    fun notifyLogin(loginModel: LoginModel) = listeners.toList().forEach { it.onLogin(loginModel) }

    fun notifySwitch(loginModel: LoginModel) = listeners.toList().forEach { it.onSwitch(loginModel) }

    fun notifyLoginOut() = listeners.toList().forEach { it.onLoginOut() }
}
