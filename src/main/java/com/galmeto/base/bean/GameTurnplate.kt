package com.galmeto.base.bean

/** The level from which the lucky wheel opens. */
class GameTurnplate {
    var turnplate: Int = 0
}
