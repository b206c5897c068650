package com.galmeto.base

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.firstTypeArgument
import org.greenrobot.eventbus.EventBus

/**
 * A page with its view model T, made with the application and the page's arguments. Once the
 * layout is made: initData, initView, observeLiveData, setViewData.
 */
abstract class BaseFragment<T : BaseViewModel> : Fragment() {
    lateinit var viewModel: T
    lateinit var mContext: Context

    @get:JvmName("supportFMOf")
    val supportFM: FragmentManager get() = childFragmentManager

    fun getSupportFM(): FragmentManager = childFragmentManager

    protected val mInflater: LayoutInflater get() = layoutInflater

    fun getActivityContext(): Context = requireActivity()

    abstract fun requestLayoutId(): Int

    abstract fun initData(argments: Bundle?)

    abstract fun initView(rootView: View?)

    abstract fun observeLiveData()

    abstract fun setViewData(savedInstanceState: Bundle?)

    /** the data the page shows changed elsewhere */
    open fun onDataChanged() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(requestLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val cls = firstTypeArgument(javaClass, BaseFragment::class.java) as Class<T>
        viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, arguments)).get(cls)
        initData(arguments)
        initView(view)
        observeLiveData()
        setViewData(savedInstanceState)
    }

    fun registEventBus(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregisterEventBus(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }
}
