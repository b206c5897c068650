package com.galmeto.im

/** The app's IM settings. */
abstract class SdkConfig {
    /** the id pushes reach this phone under */
    abstract fun getPushId(): String

    /** the app's id with the IM service */
    open fun getSdkAppId(): Int = 0
}
