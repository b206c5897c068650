package com.galmeto.base.bean

/**
 * One page of a feed read by the id of its last item.
 */
class LastIdModel<T> {
    var last_id: String = ""
    var is_fake: Int = 0
    var list: List<T> = emptyList()
}
