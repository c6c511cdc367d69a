/*
 * Collects OkHttp logging output for one exchange and writes it as a single debug log entry. A
 * request line starting with an HTTP method clears the buffer, lines that look like JSON are
 * reformatted through JsonUtil, and the "<-- END HTTP" line flushes the buffer to Log.
 */
package com.zaltanix.common.interceptor

import android.util.Log

import com.zaltanix.common.utils.JsonUtil

import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {

    private val mMessage = StringBuffer()

    override fun log(message: String) {
        // The lock is the class object, shared by every HttpLogger instance.
        synchronized(HttpLogger::class.java) {
            var message = message

            if (message.startsWith("--> GET") ||
                message.startsWith("--> POST") ||
                message.startsWith("--> PUT") ||
                message.startsWith("--> PATCH") ||
                message.startsWith("--> DELETE")
            ) {
                mMessage.setLength(0)
            }
            if (message.startsWith("{") && message.endsWith("}") ||
                message.startsWith("[") && message.endsWith("]")
            ) {
                message = JsonUtil.decodeUnicode(message)
                message = JsonUtil.formatJson(message)
            }
            mMessage.append(message + "\n")

            if (message.startsWith("<-- END HTTP")) {
                Log.d("HttpLogger", "HttpLogger $mMessage")
            }
        }
    }
}
