package com.galmeto.base.bean

/** A fan group's state for the user: members online, whether the user is its anchor, and muted (1). */
class ChatInforMationBean {
    var online: Int = 0
    var is_anchor: Int = 0
    var nowords: Int = 0
}
