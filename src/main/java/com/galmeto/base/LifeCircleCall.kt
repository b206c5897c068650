package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * A callback that reaches its screen only while the screen lives.
 */
class LifeCircleCall<T>(private val owner: LifecycleOwner, private val block: (T) -> Unit) {
    fun onNext(t: T) {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) block(t)
    }
}
