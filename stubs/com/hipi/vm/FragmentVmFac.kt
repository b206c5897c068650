/*
 * Stand-in for a private MVVM helper library (com.hipi.vm) that no registry serves: makes a
 * fragment's view model with the application and the fragment's arguments, and shows its loading
 * state where the fragment is a LoadingObserverView.
 */
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.BaseViewModel

class FragmentVmFac(private val application: Application, private val arguments: Bundle?, private val fragment: Fragment) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val vm = ViewModelFactory(application, arguments).create(modelClass)
        val view = fragment as? LoadingObserverView
        if (view != null && vm is BaseViewModel) vm.loadingLiveData.observe(fragment) { view.showLoading(it) }
        return vm
    }
}
