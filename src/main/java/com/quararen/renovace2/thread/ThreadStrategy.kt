package com.quararen.renovace2.thread

enum class ThreadStrategy {
    /** the calling thread */
    CURRENT,

    /** the main thread */
    MAIN
}
