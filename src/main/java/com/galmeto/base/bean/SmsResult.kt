package com.galmeto.base.bean

/**
 * A sent verification code: its id, which the login by code sends back with the code.
 */
class SmsResult {
    var smsid: String? = null
}
