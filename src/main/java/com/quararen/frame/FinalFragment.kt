/*
 * A fragment base that inflates the layout from requestLayoutId. Once the view exists, it calls
 * initData with the arguments, initView with the root, then setViewData, in that order.
 */
package com.quararen.frame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A page without a view model: once its layout is made, initData, initView, setViewData. */
abstract class FinalFragment : Fragment() {
    abstract fun requestLayoutId(): Int

    abstract fun initData(argments: Bundle?)

    abstract fun initView(rootView: View?)

    abstract fun setViewData(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requestLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are handled first, so initView and setViewData can rely on them.
        initData(arguments)
        initView(view)
        setViewData(savedInstanceState)
    }
}
