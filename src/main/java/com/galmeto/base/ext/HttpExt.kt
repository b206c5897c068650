package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable

// Return types are inferred from HttpFilters (Java), so callers may read the result as nullable
// or not, and a list as List or MutableList, as each repository declares it.

/** data of a successful answer; any other code is raised as RenovaceException */
fun <T> Observable<CommonParseModel<T>>.filterHttpCode() = HttpFilters.data(this)

/** the list of a successful answer; any other code is raised as RenovaceException */
fun <T> Observable<CommonListResult<T>>.listFilterHttpCode() = HttpFilters.list(this)

/** the whole answer, once its code is success */
fun <T> Observable<CommonParseModel<T>>.onlyFilterHttpCode() = HttpFilters.model(this)

/** the whole list answer, once its code is success */
fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode() = HttpFilters.listModel(this)

@JvmName("filterHttpCodeOf")
fun <T> filterHttpCode(observable: Observable<CommonParseModel<T>>) = HttpFilters.data(observable)

@JvmName("listFilterHttpCodeOf")
fun <T> listFilterHttpCode(observable: Observable<CommonListResult<T>>) = HttpFilters.list(observable)

@JvmName("onlyFilterHttpCodeOf")
fun <T> onlyFilterHttpCode(observable: Observable<CommonParseModel<T>>) = HttpFilters.model(observable)

@JvmName("listOnlyFilterHttpCodeOf")
fun <T> listOnlyFilterHttpCode(observable: Observable<CommonListResult<T>>) = HttpFilters.listModel(observable)
