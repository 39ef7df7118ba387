/*
 * Builds one Retrofit instance per base URL on an OkHttp client with a 15 s connect timeout and 30
 * s read and write timeouts, and hands out service proxies from it. getInstance looks the base URL
 * up in a shared map under the companion's lock, so concurrent first calls for one URL build only
 * one wrapper. create then turns a service interface into calls against that instance.
 */
package com.calmemex.wxsproject.base.api

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services: answers come back as raw Strings (ScalarsConverterFactory) wrapped
 * in RxJava 2 Observables. One wrapper is kept per base URL, built with the interceptors given on
 * its first request.
 */
class RetrofitWrapper private constructor(baseUrl: String, interceptors: List<Interceptor>) {

    private val retrofit: Retrofit

    init {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // Interceptors are added in list order, which is the order OkHttp runs them on each
        // request.
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    companion object {
        private val wrappers = HashMap<String, RetrofitWrapper>()

        @Synchronized
        fun getInstance(baseUrl: String, interceptors: ArrayList<Interceptor>): RetrofitWrapper {
            var wrapper = wrappers[baseUrl]
            if (wrapper == null) {
                wrapper = RetrofitWrapper(baseUrl, interceptors)
                wrappers[baseUrl] = wrapper
            }
            return wrapper
        }
    }
}
