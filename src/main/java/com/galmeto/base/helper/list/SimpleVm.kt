/*
 * Adds nothing to BaseViewModel and passes null as its second constructor argument.
 */
package com.galmeto.base.helper.list

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

class SimpleVm(application: Application) : BaseViewModel(application, null)
