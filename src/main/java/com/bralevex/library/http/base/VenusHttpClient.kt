package com.bralevex.library.http.base

import android.content.Context
import android.util.Log
import com.bralevex.library.http.util.VenusTimeManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Dispatcher
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.Proxy
import java.util.concurrent.TimeUnit

/**
 * One server host: Retrofit over OkHttp, with Moshi for the bodies and RxJava 2 for the calls.
 */
class VenusHttpClient private constructor(private val retrofit: Retrofit) {

    /**
     * Each call returns a new service proxy, so callers keep the one they get.
     */
    fun <T> create(service: Class<T>): T = retrofit.create(service)

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context, private val baseUrl: String) {
        private val interceptors = ArrayList<Interceptor>()
        private var timeCalibration = false
        private var proxyable = true
        private var showLog = false
        // Defaults: 15 s timeouts, 64 requests in flight, 5 per host, no log, device proxy
        // allowed.
        private var connectTimeout = 15
        private var readTimeout = 15
        private var writeTimeout = 15
        // Requests past these limits wait in the dispatcher's queue.
        private var maxRequests = 64
        private var maxRequestsPerHost = 5
        private var dns: Dns? = null
        private var moshi: Moshi? = null

        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }

        /** Sets the server time (VenusTimeManager) from this host's answers. */
        fun timeCalibrationEnable(enable: Boolean) = apply { timeCalibration = enable }

        /** false: the requests bypass any proxy set on the device. */
        fun proxyable(enable: Boolean) = apply { proxyable = enable }

        fun showLog(enable: Boolean) = apply { showLog = enable }

        /** Seconds. */
        fun setHttpTimeout(connect: Int, read: Int, write: Int) = apply {
            // In seconds; 0 means no timeout in OkHttp.
            connectTimeout = connect
            readTimeout = read
            writeTimeout = write
        }

        fun setDispatcherRequests(maxRequests: Int, maxRequestsPerHost: Int) = apply {
            this.maxRequests = maxRequests
            this.maxRequestsPerHost = maxRequestsPerHost
        }

        fun setDns(dns: Dns) = apply { this.dns = dns }

        fun setMoshi(moshi: Moshi) = apply { this.moshi = moshi }

        fun build(): VenusHttpClient {
            val client = OkHttpClient.Builder()
                .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
                .dispatcher(Dispatcher().also {
                    it.maxRequests = maxRequests
                    it.maxRequestsPerHost = maxRequestsPerHost
                })
            // Application interceptors run in the order added; the log one comes last, so it sees
            // the request as the others changed it.
            interceptors.forEach { client.addInterceptor(it) }
            // As a network interceptor it sees each actual server reply, redirects included.
            if (timeCalibration) client.addNetworkInterceptor(VenusTimeManager.INSTANCE.calibration)
            // NO_PROXY ignores the device proxy for every call of this client.
            if (!proxyable) client.proxy(Proxy.NO_PROXY)
            if (showLog) client.addInterceptor(Interceptor { chain ->
                chain.proceed(chain.request()).also {
                    // Only method, address and status are logged, never headers or bodies.
                    Log.d("VenusHttpClient", "${chain.request().method} ${chain.request().url} -> ${it.code}")
                }
            })
            // Without a Dns, OkHttp uses the system resolver.
            dns?.let { client.dns(it) }
            // Retrofit's Builder throws unless baseUrl ends in '/'. A Moshi set by setMoshi wholly
            // replaces the default, which reads Kotlin classes by reflection.
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(MoshiConverterFactory.create(moshi ?: Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return VenusHttpClient(retrofit)
        }
    }
}
