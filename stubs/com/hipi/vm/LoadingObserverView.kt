/*
 * Stand-in for a private MVVM helper library (com.hipi.vm) that no registry serves: a screen
 * that shows its view model's loading state. Called members only.
 */
package com.hipi.vm

interface LoadingObserverView {
    fun showLoading(show: Boolean) {}
}
