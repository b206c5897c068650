/*
 * Wraps one SharedPreferences file, opened by name and private to the app, with typed put and get
 * overloads. Each put goes through its own editor and apply(), so the value can be read back at
 * once while the disk write happens later. Instances are not cached: getInstance and get open the
 * store again on every call, and the named aliases only forward to the overloads.
 */
package com.quararen.ut

import android.content.Context
import android.content.SharedPreferences

/**
 * One named preferences store of the app.
 */
class SpUtil private constructor(private val sp: SharedPreferences) {

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun put(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun get(key: String, defaultValue: Boolean) = sp.getBoolean(key, defaultValue)

    /**
     * A stored null string comes back as the default, so the result is never null.
     */
    fun get(key: String, defaultValue: String): String = sp.getString(key, defaultValue) ?: defaultValue

    fun get(key: String, defaultValue: Int) = sp.getInt(key, defaultValue)

    fun get(key: String, defaultValue: Long) = sp.getLong(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun getBoolean(key: String, defaultValue: Boolean) = get(key, defaultValue)

    fun putString(key: String, value: String?) = put(key, value)

    fun getString(key: String, defaultValue: String = ""): String = get(key, defaultValue)

    companion object {
        @JvmStatic
        fun getInstance(name: String) =
            SpUtil(AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))

        @JvmStatic
        fun get(name: String) = getInstance(name)
    }
}
