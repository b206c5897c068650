package com.quararen.renovace2.thread

/**
 * Where a service call's result is delivered: requests always run off the main thread.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RenovaceThread(val observeThread: ThreadStrategy = ThreadStrategy.CURRENT)
