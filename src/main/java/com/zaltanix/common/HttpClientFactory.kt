/*
 * Hands out Retrofit service proxies: a Type picks one of two singleton clients, and that client's
 * shared Retrofit instance builds the proxy for the given interface.
 */
package com.zaltanix.common

import com.zaltanix.common.client.HttpClient
import com.zaltanix.common.client.NewHttpClient

import retrofit2.Retrofit

object HttpClientFactory {

    private fun getRetrofit(type: Type): Retrofit {
        return when (type) {
            Type.OLD -> {
                HttpClient.instance.retrofit
            }
            Type.NEW -> {
                NewHttpClient.instance.retrofit
            }
        }
    }

    operator fun <T> get(tClass: Class<T>, type: Type): T {
        return getRetrofit(type).create(tClass)
    }
}
