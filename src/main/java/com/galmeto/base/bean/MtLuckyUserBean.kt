/*
 * Immutable winner record, where grab_num is an Int, unlike the String in MtGrabFlowBean.
 */
package com.galmeto.base.bean

data class MtLuckyUserBean(
        val desc: String,
        val flag: String,
        val init_time: String,
        val nickname: String,
        val uid: String,
        val avatar: String,
        val grab_num: Int,//中奖者抢购了多少份
)
