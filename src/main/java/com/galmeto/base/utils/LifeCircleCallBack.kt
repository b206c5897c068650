/*
 * Forwards results to callbacks until its lifecycle reaches ON_DESTROY. After that, onSuccess and
 * onError return silently. It registers itself as an observer on construction and unregisters on
 * destroy.
 */
package com.galmeto.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 绑定生命周期的回调：生命周期销毁后不再回调成功或失败
 */
class LifeCircleCallBack<T> constructor(private var lifecycle: Lifecycle, private var successCall: (T) -> Unit, private var errorCall: ((Throwable) -> Unit)?) : LifecycleObserver {
    /**
     * Once set, this flag is never reset, so the instance cannot be reused after destruction.
     */
    private var isOnDestroy = false
    init {
        lifecycle.addObserver(this)
    }

    constructor(lifecycle: Lifecycle, successCall: (T) -> Unit) : this(lifecycle, successCall, null)

    fun onSuccess(t: T) {
        if (isOnDestroy) return
        successCall.invoke(t)
    }

    fun onError(e: Throwable) {
        if (isOnDestroy) return
        // A null errorCall, as set by the two-argument constructor, makes errors go unreported.
        errorCall?.invoke(e)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Removing the observer means the lifecycle no longer refers to this object after
        // destruction.
        lifecycle.removeObserver(this)
        isOnDestroy = true
    }
}
