package com.galmeto.base.bean

/** The per-user switches of the app's home page. */
class ConfigBean {
    var isShowDailyDraw: Boolean = false
    var golden_autumn_card: GoldenAutumnBean? = null
}
