/*
 * Property delegate that stores a Boolean under the given key in the "burypoint" preference store,
 * reading false when the key is unset.
 */
package com.galmeto.base

import com.quararen.ut.SpUtil
import kotlin.reflect.KProperty

class Delegate(val key: String) {
    operator fun getValue(any: Any, property: KProperty<*>): Boolean {
        return SpUtil.getInstance("burypoint").getBoolean(key, false)
    }


    operator fun setValue(any: Any, property: KProperty<*>, value: Boolean) {
        SpUtil.getInstance("burypoint").putBoolean(key, value)
    }

}
