/*
 * Stand-in for com.tencent:mmkv. The served library keeps its data through libmmkv.so, which a JVM
 * (Robolectric) run cannot load. This is a small real key-value store with the members the app
 * calls: one map per id, written through to a file under the app's files dir on every change.
 */
package com.tencent.mmkv

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Each instance reads its file once, when it is created, and after that keeps the map in memory.
 * Every change then writes the whole map again with Java serialization. The real MMKV maps its
 * file into memory, appends each change to it, and can share its data with other processes. Here,
 * a change made by another process is never seen.
 */
class MMKV private constructor(private val file: File) {
    private val values: HashMap<String, Any> = load()

    /** A Parcelable is kept as its marshalled bytes, as the real store does. */
    private class Marshalled(val bytes: ByteArray) : Serializable

    @Suppress("UNCHECKED_CAST")
    private fun load(): HashMap<String, Any> {
        if (!file.exists()) return HashMap()
        return ObjectInputStream(file.inputStream()).use { it.readObject() as HashMap<String, Any> }
    }

    private fun put(key: String, value: Any?): Boolean {
        synchronized(this) {
            if (value == null) values.remove(key) else values[key] = value
            file.parentFile?.mkdirs()
            ObjectOutputStream(file.outputStream()).use { it.writeObject(values) }
        }
        return true
    }

    fun encode(key: String, value: Boolean) = put(key, value)
    fun encode(key: String, value: Int) = put(key, value)
    fun encode(key: String, value: Long) = put(key, value)
    fun encode(key: String, value: Float) = put(key, value)
    fun encode(key: String, value: Double) = put(key, value)
    fun encode(key: String, value: String?) = put(key, value)
    fun encode(key: String, value: ByteArray?) = put(key, value)
    fun encode(key: String, value: Set<String>?) = put(key, value?.let { HashSet(it) })
    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return put(key, null)
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return put(key, Marshalled(parcel.marshall()))
        } finally {
            parcel.recycle()
        }
    }

    private inline fun <reified T> get(key: String): T? = synchronized(this) { values[key] as? T }

    fun decodeBool(key: String, defaultValue: Boolean = false) = get<Boolean>(key) ?: defaultValue
    fun decodeInt(key: String, defaultValue: Int = 0) = get<Int>(key) ?: defaultValue
    fun decodeLong(key: String, defaultValue: Long = 0L) = get<Long>(key) ?: defaultValue
    fun decodeFloat(key: String, defaultValue: Float = 0f) = get<Float>(key) ?: defaultValue
    fun decodeDouble(key: String, defaultValue: Double = 0.0) = get<Double>(key) ?: defaultValue
    fun decodeString(key: String): String? = get<String>(key)
    fun decodeString(key: String, defaultValue: String?): String? = get<String>(key) ?: defaultValue
    fun decodeBytes(key: String, defaultValue: ByteArray?): ByteArray? = get<ByteArray>(key) ?: defaultValue
    fun decodeStringSet(key: String, defaultValue: Set<String>?): Set<String>? =
        get<HashSet<String>>(key) ?: defaultValue

    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<out T>, defaultValue: T?): T? {
        val bytes = get<Marshalled>(key)?.bytes ?: return defaultValue
        val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    fun remove(key: String): MMKV {
        put(key, null)
        return this
    }

    fun clearAll() {
        synchronized(this) {
            values.clear()
            file.delete()
        }
    }

    companion object {
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            synchronized(instances) {
                if (dir != rootDir) instances.clear()
                rootDir = dir
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV = synchronized(instances) {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            instances.getOrPut(mmapID) { MMKV(File(dir, mmapID)) }
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")
    }
}
