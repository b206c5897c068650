package com.galmeto.base.utils

object VerificationUtils {
    /** a mainland mobile number: 11 digits starting with 1 */
    @JvmStatic
    fun machPhoneNum(phone: CharSequence?): Boolean = phone != null && phone.matches(Regex("1[3-9]\\d{9}"))
}
