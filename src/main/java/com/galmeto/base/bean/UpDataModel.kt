package com.galmeto.base.bean

/**
 * The newest app version the server offers.
 */
class UpDataModel {
    var version_code: Int = 0
    var version_name: String? = null
    var url: String? = null
    var content: String? = null
    var is_force: Int = 0
}
