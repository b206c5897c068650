/*
 * Factories for fragment-argument delegates: one yields nullable values, the other throws when the
 * argument is absent.
 */
package com.galmeto.base.utils.delegates

object CommonDelegates {

    fun <V> fragmentArgument() = FragmentArgumentDelegate<V>()

    fun <V : Any> fragmentArgumentNotNull() = FragmentNotNullArgumentDelegate<V>()
}
