package com.quararen.json

import com.google.gson.Gson

/** JSON for the app's beans. */
object JsonUtil {
    private val gson = Gson()

    /** the JSON of [value] */
    @JvmStatic
    fun a(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)
}
