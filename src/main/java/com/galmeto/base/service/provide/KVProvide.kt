package com.galmeto.base.service.provide

import com.galmeto.base.utils.KVUtils
import com.google.gson.Gson
import com.quararen.datasource.DataProvide

/**
 * Keeps a data source's last answer as JSON in the app's cache store.
 */
open class KVProvide<T>(private val key: String, private val type: Class<*>) : DataProvide<T> {
    private val store get() = KVUtils.get("data_cache")

    @Suppress("UNCHECKED_CAST")
    override fun get(): T? = store.readString(key)?.let { Gson().fromJson(it, type) as T }

    override fun save(value: T) {
        store.saveData(key, Gson().toJson(value))
    }
}
