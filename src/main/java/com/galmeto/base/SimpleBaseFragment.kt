package com.galmeto.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A page without a view model of its own: its layout, then initData, initView, observeLiveData
 * and setViewData; onUserVisible when it is shown to the user.
 */
abstract class SimpleBaseFragment : Fragment() {
    val supportFM: FragmentManager get() = childFragmentManager

    abstract fun requestLayoutId(): Int

    abstract fun initData(argments: Bundle?)

    abstract fun initView(rootView: View?)

    abstract fun setViewData(savedInstanceState: Bundle?)

    open fun observeLiveData() {}

    /** the page is in front of the user */
    open fun onUserVisible() {}

    /** the page's view goes: let go of what it holds */
    open fun releaseResources() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requestLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(arguments)
        initView(view)
        observeLiveData()
        setViewData(savedInstanceState)
    }

    override fun onDestroyView() {
        releaseResources()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) onUserVisible()
    }
}
