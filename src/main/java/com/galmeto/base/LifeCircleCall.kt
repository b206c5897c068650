package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * A callback that reaches its screen only while the screen lives: [block] with each result (null
 * where a call reports a failure so), [finish] once the call is over. onDestroy drops both.
 */
class LifeCircleCall<T>(private val owner: LifecycleOwner, block: (T) -> Unit) {
    private var block: ((T) -> Unit)? = block
    var finish: (() -> Unit)? = null
    private val alive get() = owner.lifecycle.currentState != Lifecycle.State.DESTROYED

    @Suppress("UNCHECKED_CAST")
    fun onNext(t: T?) {
        if (alive) block?.invoke(t as T)
    }

    fun onFinish() {
        if (alive) finish?.invoke()
    }

    fun onDestroy() {
        block = null
        finish = null
    }
}
