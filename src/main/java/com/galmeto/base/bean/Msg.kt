package com.galmeto.base.bean

/**
 * Immutable holder for user identity and fan fields; only fansTalk is an Int.
 */
data class Msg(
        val fansTalk: Int,
        val fans_level: String,
        val fans_name: String,
        val nickname: String,
        val uid: String,
        val userid: String
)
