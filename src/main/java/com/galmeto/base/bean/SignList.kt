package com.galmeto.base.bean

/** The user's sign-ins: whether today's is done, and the days signed in a row. */
class SignList {
    class Status {
        private var todaySignIn: Boolean = false
        var days: Int = 0

        fun isTodaySignIn(): Boolean = todaySignIn
    }

    private var status: Status = Status()

    fun getStatus(): Status = status
}
