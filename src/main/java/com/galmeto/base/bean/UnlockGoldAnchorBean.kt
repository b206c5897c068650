package com.galmeto.base.bean

/** Gold anchor slots: the unlocked positions, how many are unlocked, and the unlocks left. */
class UnlockGoldAnchorBean {
    var list: List<Int>? = null
    var hasLockNum: Int = 0
    var times: Int = 0
}
