package com.quararen.datasource

import io.reactivex.Observable

/**
 * One request to the app's server, and, with a provider, its stored answer as the strategy says.
 */
class SimpleDataSource<T>(
    private val provide: DataProvide<T>? = null,
    private val strategy: FetchStrategy = FetchStrategy.AppFirst,
    private val netAction: () -> Observable<T>
) {
    fun fetch() = Fetcher.fetch(provide, strategy, netAction)
}
