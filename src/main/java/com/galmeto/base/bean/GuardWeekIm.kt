package com.galmeto.base.bean

/** The room's new guard list, as the group notice carries it. */
class GuardWeekIm {
    var contents: GuardWeek = GuardWeek()
}
