package com.galmeto.base.bean

/** A claimed task's reward: the points it gave in all. */
class FinishTaskBean {
    var totalGetAmount: Int = 0
}
