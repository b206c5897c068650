package com.galmeto.base

import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A page that fetches its data the first time it is shown (lazyFetcher), not when it is made.
 */
abstract class BaseLazyLoadFragment<T : BaseViewModel> : BaseFragment<T>() {
    private var fetched = false
    private var savedState: Bundle? = null

    abstract fun lazyFetcher(savedInstanceState: Bundle?)

    open fun needLazyLoad(): Boolean = true

    override fun setViewData(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        if (!needLazyLoad()) fetch()
    }

    override fun onResume() {
        super.onResume()
        if (!needLazyLoad()) return
        if (isVisible) fetch()
        // a page resumed with its activity is not in the window yet: it is shown once it is
        else view?.post { if (isResumed && isVisible) fetch() }
    }

    private fun fetch() {
        if (fetched) return
        fetched = true
        lazyFetcher(savedState)
    }
}
