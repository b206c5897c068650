/*
 * Fragment-level observer hooks whose bodies are all empty defaults: onCreateView returns null and
 * the rest do nothing, so implementers override only the callbacks they use.
 */
package com.quararen.idialog.outlifecycle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface OutLifecycleFragmentObserver : OutLifecycleObserver {

    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }

    fun onCreate(savedInstanceState: Bundle?) {

    }

    fun onVisibleChanged(isVisible: Boolean) {}

    fun onHiddenChanged(hidden: Boolean) {}

    fun onDestroy() {

    }

}
