package com.galmeto.base.bean

/** A step of the new-user gift: how long to watch for it (seconds). */
class ConfigStepBean {
    var countdown: Int = 0
}
