/*
 * Builds one OkHttpClient when the object is initialized and shares it with both Retrofit
 * singletons. Each request passes HeaderInterceptor first, then the logging interceptor, which
 * hands lines to HttpLogger.
 */
package com.zaltanix.common.helper

import com.zaltanix.common.BuildConfig
import com.zaltanix.common.interceptor.HeaderInterceptor
import com.zaltanix.common.interceptor.HttpLogger

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpHelper {

    /**
     * 10 * 60 * 1000 = 600000 ms, so connect, read and write each wait up to ten minutes.
     */
    private const val DEFAULT_CONNECT_TIMEOUT_MILLIS = 10 * 60 * 1000
    private const val DEFAULT_READ_TIMEOUT_MILLIS = 10 * 60 * 1000
    private const val DEFAULT_WRITE_TIMEOUT_MILLIS = 10 * 60 * 1000


    // 配置 OkHttpClient
    @Volatile private var mOkHttpClient: OkHttpClient


    /**
     * Read-only view of the client built in init.
     */
    val okHttpClient: OkHttpClient
        get() = mOkHttpClient

    init {
        val httpLoggingInterceptor = HttpLoggingInterceptor(HttpLogger())
        // Bodies are logged only in debug builds, and with NONE, HttpLogger receives no lines.
        httpLoggingInterceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val builder = OkHttpClient.Builder()
        mOkHttpClient = builder.connectTimeout(
            DEFAULT_CONNECT_TIMEOUT_MILLIS.toLong(), TimeUnit.MILLISECONDS
        ).readTimeout(
            DEFAULT_READ_TIMEOUT_MILLIS.toLong(), TimeUnit.MILLISECONDS
        ).writeTimeout(
            DEFAULT_WRITE_TIMEOUT_MILLIS.toLong(), TimeUnit.MILLISECONDS
        ).addInterceptor(HeaderInterceptor())
         .addInterceptor(httpLoggingInterceptor)
         .build()
    }
}
