package com.galmeto.annotation

/**
 * Marks a service method as one of the app's API calls, as the code that wraps it should treat
 * it: whether the answer's CommonParseModel is checked and unwrapped, and which fields get which
 * default value (as source text) when the caller leaves them out.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class AutoApi(
    val filterCommonParseModel: Boolean = true,
    val keys: Array<String> = [],
    val defaultValues: Array<String> = []
)
