package com.galmeto.base.constants

/**
 * Declaration order does not follow the type codes (OK is "4"), so match on type, not ordinal.
 */
enum class AuthType(var type: String, var value: String) {
    OK("4", "已认证"),
    NotPass("1", "未通过"),
    Auditing("2", "审核中"),
    NotSubmit("3", "未认证")

}
