/*
 * Stores a value of any supported type in a Bundle by checking its runtime type and calling the
 * matching typed put method.
 */
@file:JvmName("FragmentDelegatesKt")

package com.galmeto.base.utils.delegates

import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable


fun <T> Bundle.put(key: String, value: T) {
    // Order matters: String is matched before CharSequence and Bundle before Parcelable, and a
    // value that is both Parcelable and Serializable goes to putParcelable. Other Serializable
    // values, such as a Double, reach putSerializable, while null or any other type throws
    // IllegalStateException.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Short -> putShort(key, value)
        is Long -> putLong(key, value)
        is Byte -> putByte(key, value)
        is ByteArray -> putByteArray(key, value)
        is Char -> putChar(key, value)
        is CharArray -> putCharArray(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Float -> putFloat(key, value)
        is Bundle -> putBundle(key, value)
        is Parcelable -> putParcelable(key, value)
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}
