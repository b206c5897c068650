/*
 * Immutable holder for header counts and a period number, nesting the last lucky user.
 */
package com.galmeto.base.bean

data class MaotaiHeadBean(
    val myAward:Int,
    val num:Int,//总人次
    val open_num:String,
    val periodical:Int,
    val lastLuckyUser:MtLuckyUserBean,
    val totalJoin:Int//参与人数
)
