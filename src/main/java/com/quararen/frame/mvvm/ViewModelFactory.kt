package com.quararen.frame.mvvm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes a view model with the application and the screen's arguments, or with the application
 * alone when it takes no arguments.
 */
class ViewModelFactory(private val application: Application, private val arguments: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = try {
        modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(application, arguments)
    } catch (e: NoSuchMethodException) {
        modelClass.getConstructor(Application::class.java).newInstance(application)
    }
}
