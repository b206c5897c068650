package com.quararen.ut.callback

/** told of a value when it comes */
interface Callback<T> {
    fun onCall(t: T?)
}
