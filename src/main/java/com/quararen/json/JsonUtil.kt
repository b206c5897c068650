package com.quararen.json

import com.google.gson.Gson

/** JSON for the app's beans. */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun getInstance() = this

    /** the JSON of [value] */
    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)

    /** [json] read as [type] (a TypeToken's type) */
    @JvmStatic
    fun <T> fromJson(json: String?, type: java.lang.reflect.Type): T = gson.fromJson(json, type)

    /** [json] read as a list of [cls] */
    @JvmStatic
    fun <T> fromJsonArray(json: String?, cls: Class<T>): List<T> =
        fromJsonByType<List<T>>(json, com.google.gson.reflect.TypeToken.getParameterized(List::class.java, cls).type).orEmpty()

    /** [json] read as [type], e.g. a list of beans (a TypeToken's type) */
    @JvmStatic
    fun <T> fromJsonByType(json: String?, type: java.lang.reflect.Type): T? = gson.fromJson(json, type)
}
