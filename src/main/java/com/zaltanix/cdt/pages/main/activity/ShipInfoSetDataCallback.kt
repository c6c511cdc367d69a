/*
 * Shared WebView script-result callback; the received result is discarded unread.
 */
package com.zaltanix.cdt.pages.main.activity

import android.webkit.ValueCallback

object ShipInfoSetDataCallback : ValueCallback<String>{
    override fun onReceiveValue(result: String?) {
    }
}
