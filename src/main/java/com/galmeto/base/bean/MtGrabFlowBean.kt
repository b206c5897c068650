/*
 * Data holder for one grab record, where uid alone is a var and can change after construction.
 */
package com.galmeto.base.bean

data class MtGrabFlowBean(
        val flag: String,
        val grab_desc: String,
        val grab_num: String,//抢购的数量
        val init_time: String,
        val nickname: String,
        var uid: String,//中奖用户id
        val avatar: String,
) {
        companion object {
                /**
                 * Every field is an empty string, and this single instance is shared, so changing
                 * its uid affects every use of empty.
                 */
                val empty = MtGrabFlowBean("", "", "", "", "", "", "")
        }
}
