package com.quararen.renovace2

import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The Retrofit client of the app's server (EnvironmentConfig.HOST_API_URL): requests run on an
 * I/O thread, results come where the method's @RenovaceThread says. Each request carries the
 * logged-in user's session (uid and token headers), which calls that name no user rely on.
 */
object Renovace {
    private var retrofit: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    @Synchronized
    fun <S> create(service: Class<S>): S {
        val host = EnvironmentConfig.HOST_API_URL
        if (retrofit?.baseUrl()?.toString() != host) {
            retrofit = null
            services.clear()
        }
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(service) { retrofit(host).create(service) as Any } as S
    }

    private fun retrofit(host: String): Retrofit = retrofit ?: Retrofit.Builder()
            .baseUrl(host)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor { chain ->
                        val login = UserInfoManager.getLoginModel()
                        val request = chain.request().newBuilder()
                        if (login != null) request.header("uid", login.uid.toString()).header("token", login.token.orEmpty())
                        chain.proceed(request.build())
                    }
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ThreadCallAdapterFactory)
            .build().also { retrofit = it }

    private object ThreadCallAdapterFactory : CallAdapter.Factory() {
        private val rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            val main = annotations.any { it is RenovaceThread && it.observeThread == ThreadStrategy.MAIN }
            if (!main) return adapter
            return object : CallAdapter<Any, Any> by adapter {
                override fun adapt(call: retrofit2.Call<Any>): Any =
                    (adapter.adapt(call) as Observable<*>).observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
