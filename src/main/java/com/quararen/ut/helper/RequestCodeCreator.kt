package com.quararen.ut.helper

import java.util.concurrent.atomic.AtomicInteger

/**
 * Request codes for startActivityForResult, distinct within the app.
 */
object RequestCodeCreator {
    private val next = AtomicInteger(0x100)

    @JvmStatic
    fun generate(): Int = next.getAndIncrement()
}
