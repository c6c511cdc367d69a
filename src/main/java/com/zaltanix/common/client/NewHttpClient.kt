/*
 * Lazily created singleton holding the Retrofit instance for the cdt.api.new endpoint. It shares
 * OkHttpHelper's client, so both singletons use the same timeouts and interceptors.
 */
package com.zaltanix.common.client

import com.zaltanix.common.IOkHttpInterface
import com.zaltanix.common.helper.OkHttpHelper

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NewHttpClient private constructor() : IOkHttpInterface {
    companion object {
        @JvmStatic
        val instance: NewHttpClient by lazy {
            Holder.INSTANCE
        }
    }

    private object Holder {
        val INSTANCE: NewHttpClient = NewHttpClient()
    }

    override val retrofit: Retrofit

    init {
        val okHttpClient = OkHttpHelper.okHttpClient
        // The base URL falls back to the default when the property is unset, and an override must
        // end with a slash or build throws.
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("cdt.api.new", "https://api.example/"))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
