package com.galmeto.base

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import io.reactivex.functions.Consumer

/** a request's failure, shown to the user of the view model's page as a toast of its message */
class ToastConsumer(private val viewModel: BaseViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtil.showToast(viewModel.application, t.message)
    }
}
