package kotlinx.coroutines.selects

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Repeats the select expression built by [builder] for as long as the selected clause yields `true`.
 */
@ExperimentalCoroutinesApi
public suspend fun whileSelect(builder: SelectBuilder<Boolean>.() -> Unit) {
    // Each pass runs a fresh select; looping stops on the first false result.
    while(whileSelectBody(builder)) {/* continue looping while the selected clause yields true */}
}

@ExperimentalCoroutinesApi
private suspend fun whileSelectBody(builder: SelectBuilder<Boolean>.() -> Unit): Boolean {
    return suspendCoroutineUninterceptedOrReturn { cont ->
        val impl = SelectBuilderImpl(cont)
        // Builder exceptions go to impl rather than escaping the lambda.
        try {
            builder(impl)
        } catch (e: Throwable) {
            (impl.b(e))
        }
        impl.b()
    }
}
