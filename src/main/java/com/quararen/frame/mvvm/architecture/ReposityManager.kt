/*
 * Keeps one repository per class in a process-wide concurrent map, building each on first request
 * through its no-argument constructor.
 */
package com.quararen.frame.mvvm.architecture

import java.util.concurrent.ConcurrentHashMap

/**
 * One instance of each repository for the whole app.
 */
class ReposityManager private constructor() {
    private val reposities = ConcurrentHashMap<Class<*>, BaseReposity<*>>()

    /**
     * The cast holds because each entry is stored under its own class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R : BaseReposity<*>> getReposity(cls: Class<R>): R =
        reposities.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() } as R

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
