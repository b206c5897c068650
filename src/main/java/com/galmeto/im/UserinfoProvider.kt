package com.galmeto.im

/** Who the app's user is, for the IM service. */
interface UserinfoProvider {
    fun getUid(): String
    fun getNickname(): String
    fun getAvatar(): String
    /** the user's IM signature, issued by the app server at login */
    fun getSig(): String
    fun getLevel(): Int
    fun getStaticUrl(): String
}
