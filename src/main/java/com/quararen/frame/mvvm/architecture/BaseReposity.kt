package com.quararen.frame.mvvm.architecture

import com.quararen.renovace2.Renovace

/**
 * A repository of the app's server calls: apiService is the Retrofit service S, on the server
 * the settings name now.
 */
open class BaseReposity<S> {
    val apiService: S
        get() = Renovace.create(serviceClass())

    @Suppress("UNCHECKED_CAST")
    private fun serviceClass(): Class<S> = firstTypeArgument(javaClass, BaseReposity::class.java) as Class<S>
}
