/*
 * Wraps an MMKV instance and forwards typed saves and reads to encode and decode calls. init must
 * run once before get or getDefault. get caches one wrapper per mmapId through weak references and
 * rebuilds it once the old one has been collected. getDefault wraps the default store and is never
 * cached.
 */
package com.galmeto.base.utils

import android.content.Context
import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

/**
 * Every save returns MMKV's encode result, and every read without a default returns MMKV's own
 * fallback for a missing key.
 */
class KVUtils constructor(val mmkv: MMKV) {

    fun saveData(key: String, value: Parcelable?)= mmkv.encode(key, value)

    fun saveData(key: String, value: Boolean)= mmkv.encode(key, value)

    fun saveData(key: String, value: ByteArray?)= mmkv.encode(key, value)

    fun saveData(key: String, value: Double)= mmkv.encode(key, value)

    fun saveData(key: String, value: Float)= mmkv.encode(key, value)

    fun saveData(key: String, value: Int)= mmkv.encode(key, value)

    fun saveData(key: String, value: Long)= mmkv.encode(key, value)

    fun saveData(key: String, value: String?)= mmkv.encode(key, value)

    fun saveData(key: String, value: Set<String>?)= mmkv.encode(key, value)

    /**
     * Returns null when the key is missing, because null is passed as the default.
     */
    fun readParcelable(key: String, tClass: Class<out Parcelable>) = mmkv.decodeParcelable(key, tClass, null)

    fun readBoolean(key: String)= mmkv.decodeBool(key)

    fun readBoolean(key: String, defaultValue: Boolean = false)= mmkv.decodeBool(key, defaultValue)

    /**
     * A missing key yields null, as with readStringSet below.
     */
    fun readByteArray(key: String)= mmkv.decodeBytes(key, null)

    fun readDouble(key: String)= mmkv.decodeDouble(key)

    fun readDouble(key: String, defaultValue: Double)= mmkv.decodeDouble(key, defaultValue)

    fun readFloat(key: String)= mmkv.decodeFloat(key)

    fun readFloat(key: String, defaultValue: Float)= mmkv.decodeFloat(key, defaultValue)

    fun readInt(key: String)= mmkv.decodeInt(key)

    fun readInt(key: String, defaultValue: Int)= mmkv.decodeInt(key, defaultValue)

    fun readLong(key: String)= mmkv.decodeLong(key)

    fun readLong(key: String, defaultValue: Long)= mmkv.decodeLong(key, defaultValue)

    fun readString(key: String)= mmkv.decodeString(key)

    fun readString(key: String, defaultValue: String)= mmkv.decodeString(key, defaultValue)

    fun readStringSet(key: String)= mmkv.decodeStringSet(key, null)

    fun clear()= mmkv.clearAll()

    fun remove(key: String)= mmkv.remove(key)

    companion object {
        // Weak values let a wrapper be collected once no caller holds it. Entries are never
        // removed; a cleared one is overwritten by the next get for that id.
        private val map: HashMap<String, WeakReference<KVUtils>> by lazy { HashMap() }

        @JvmStatic
        fun init(context: Context) {
            MMKV.initialize(context)
        }

        @JvmStatic
        fun get(mmapId: String): KVUtils {
            // A cleared reference fails this check and falls through to create a new wrapper.
            if (map.containsKey(mmapId) && null != map[mmapId]!!.get()) {
                // If the reference is cleared between the check and this read, the default store's
                // wrapper is returned instead.
                return map[mmapId]!!.get() ?: getDefault()
            }
            val kv = KVUtils(MMKV.mmkvWithID(mmapId))
            map[mmapId] =
                WeakReference(kv)

            // The local reference keeps the new wrapper reachable until it is returned.
            return kv
        }

        @JvmStatic
        fun getDefault(): KVUtils {
            // Each call builds a new wrapper around the same default MMKV.
            return KVUtils(MMKV.defaultMMKV())
        }
    }
}
