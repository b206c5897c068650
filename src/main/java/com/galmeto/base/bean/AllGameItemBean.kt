package com.galmeto.base.bean

/** A game of the room's games list: its type, and whether a reward waits there. */
class AllGameItemBean {
    var type: Int = 0
    var canGet: Boolean = false
}
