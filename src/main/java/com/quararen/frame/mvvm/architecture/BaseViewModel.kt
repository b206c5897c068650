package com.quararen.frame.mvvm.architecture

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * A screen's view model, with the app's repositories at hand.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    fun <R : BaseReposity<*>> getRepo(cls: Class<R>): R = ReposityManager.getInstance().getReposity(cls)
}
