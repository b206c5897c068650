package com.quararen.frame.mvvm.architecture

import com.quararen.renovace2.Renovace
import java.lang.reflect.ParameterizedType

/**
 * A repository of the app's server calls: apiService is the Retrofit service S, on the server
 * the settings name now.
 */
open class BaseReposity<S> {
    val apiService: S
        get() = Renovace.create(serviceClass())

    @Suppress("UNCHECKED_CAST")
    private fun serviceClass(): Class<S> {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType || type.rawType != BaseReposity::class.java) {
            type = ((type as? ParameterizedType)?.rawType as? Class<*> ?: type as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<S>
    }
}
