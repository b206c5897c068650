/*
 * Contract for activities that gives default EventBus registration helpers and requires lifecycle
 * binding for Rx streams, a permission helper and theme switching.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle
import com.quararen.permission.PermissionHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.EventBus

interface IActivityProxy {

    fun registerEventBus(any: Any) {
        // EventBus throws when the same subscriber registers twice, so this check makes repeated
        // calls harmless; unregister is guarded the same way.
        if (!EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().register(any)
        }
    }

    fun unregisterEventBus(any: Any) {
        if (EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().unregister(any)
        }
    }


    class LifecycleTransformer<T> internal constructor(internal val observable: Observable<*>) :
        ObservableTransformer<T, T> {

        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            // The upstream completes as soon as the lifecycle observable emits its first item.
            return upstream.takeUntil(observable)
        }

    }

    fun <T> bindUntilEvent(lifeCycleEvent: Lifecycle.Event): LifecycleTransformer<T>


    /**
     * 获取权限辅助类
     */
    fun getPermissionHelper(): PermissionHelper


    fun changeTheme()
}
