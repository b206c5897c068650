package com.galmeto.base.constants

/** The real-name check's states, as the server numbers them, and how the app names them. */
enum class AuthType(val type: Int, val value: String) {
    NotSubmit(0, "未认证"),
    Auditing(1, "审核中"),
    OK(2, "已认证"),
    NotPass(3, "未通过")
}
