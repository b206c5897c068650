package com.galmeto.base.ext

import android.content.Context
import android.widget.Toast
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppCache
import io.reactivex.Observable

/** the application context */
fun appContext(): Context = AppCache.getContext()

/** shows this text as a short toast */
fun String.asToast(context: Context = appContext()) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}

/** the screen of [viewModel] shows its loading dialog while this request runs */
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> =
    doOnSubscribe { viewModel.loadingLiveData.postValue(true) }
        .doFinally { viewModel.loadingLiveData.postValue(false) }

@JvmName("withShowLoadingOf")
fun <T> withShowLoading(observable: Observable<T>, viewModel: BaseViewModel) = observable.withShowLoading(viewModel)
