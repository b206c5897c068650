package com.galmeto.base.bean

/** The treasure-hunt tickets a user holds, by kind. */
class TsBean {
    var tsTicket: TsTicketBean? = null

    class TsTicketBean {
        var TB: Int = 0
        var TF: Int = 0
        var TL: Int = 0
        var TX: Int = 0
    }
}
