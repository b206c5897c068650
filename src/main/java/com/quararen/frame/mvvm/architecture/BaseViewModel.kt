package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * A screen's view model, with the app's repositories at hand; data is what the screen was
 * started with.
 */
open class BaseViewModel(application: Application, val data: Bundle? = null) : AndroidViewModel(application) {
    /** true while a request the screen waits on runs */
    val loadingLiveData = MutableLiveData<Boolean>()

    /** the application (AndroidViewModel's, under a name of its own) */
    @get:JvmName("getApp")
    val application: Application get() = getApplication()

    fun <R : BaseReposity<*>> getRepo(cls: Class<R>): R = ReposityManager.getInstance().getReposity(cls)
}
