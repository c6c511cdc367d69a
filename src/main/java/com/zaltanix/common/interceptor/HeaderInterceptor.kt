/*
 * Adds the stored user id and the current language to the headers of every outgoing request before
 * passing it down the chain.
 */
package com.zaltanix.common.interceptor

import android.preference.PreferenceManager

import com.zaltanix.common.BaseApplication
import com.zaltanix.common.utils.LanguageUtils

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var userId = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext())
            .getString("USER_ID", "")
        // getString can return null, but OkHttp's header() needs a non-null value, so null becomes
        // the empty string.
        if (userId == null) {
            userId = ""
        }
        val request = chain.request()
            .newBuilder()
            .header("Accept-Language", LanguageUtils.getLanguage())
            .header("userId", userId)
            .build()
        return chain.proceed(request)
    }
}
