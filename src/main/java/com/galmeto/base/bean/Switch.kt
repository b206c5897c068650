package com.galmeto.base.bean

/**
 * A feature switch the server turns on or off.
 */
class Switch {
    var isSwitchs: Boolean = false
}
