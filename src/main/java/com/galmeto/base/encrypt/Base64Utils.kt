package com.galmeto.base.encrypt

import android.util.Base64

/** Base64 as IM broadcasts carry it. */
object Base64Utils {
    private val BASE64 = Regex("^[A-Za-z0-9+/]+={0,2}$")

    /** whether [text] reads as Base64: the alphabet, padded to a multiple of four */
    @JvmStatic
    fun isCheck(text: String): Boolean = text.length % 4 == 0 && BASE64.matches(text)

    @JvmStatic
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
