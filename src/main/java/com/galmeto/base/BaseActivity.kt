package com.galmeto.base

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.firstTypeArgument

/**
 * A screen with its view model T, made with the application and the screen's extras.
 */
abstract class BaseActivity<T : BaseViewModel?> : SimpleBaseActivity(), IActivityHandler {
    private var model: T? = null

    @Suppress("UNCHECKED_CAST")
    var viewModel: T
        get() = model ?: throw UninitializedPropertyAccessException("viewModel")
        set(value) {
            model = value
        }

    override fun getActivityContext(): Activity = this

    abstract fun observeLiveData()

    /** puts the screen back as it first showed */
    open fun reset() {}

    /** reads what the screen was opened with, before its data is observed */
    open fun initData() {}

    override fun onContentCreated() {
        viewModel = ViewModelProvider(this, ViewModelFactory(application, intent.extras)).get(viewModelClass() as Class<BaseViewModel>) as T
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        viewModel!!.loadingLiveData.observe(this) { loading -> if (loading) showLoadDialog("") else hideLoadDialog() }
        initData()
        observeLiveData()
        super.onContentReady(savedInstanceState)
    }

    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<T> = firstTypeArgument(javaClass, BaseActivity::class.java) as Class<T>
}
