/*
 * Looks up a fragment by container id in the activity's support manager or the fragment's child
 * manager, casts it to T and runs block on it.
 */
package com.galmeto.base.helper.list

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

inline fun <reified T> AppCompatActivity.findFragment(@IdRes id: Int, block: T.() -> Unit) {
    // A missing fragment, a wrong type or an exception inside block is caught and only printed.
    try {
        val fragment = supportFragmentManager.findFragmentById(id) as T
        fragment.block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
inline fun <reified T> Fragment.findFragment(@IdRes id: Int, block: T.() -> Unit) {
    try {
        val fragment = childFragmentManager.findFragmentById(id) as T
        fragment.block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
