package com.galmeto.base.bean

/** Whether the Maotai offer is being tuned for the user, and whether they bought it (1). */
class MaoTaiGuideBean {
    var isMaotaiTune: Boolean = false
    var isBuy: Int = 0
}
