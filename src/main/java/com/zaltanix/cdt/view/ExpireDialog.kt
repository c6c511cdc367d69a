/*
 * Shows a dialog with close, no-notice, confirm and cancel controls. All four dismiss it; only
 * confirm and cancel then run a callback, and only if one was set through the chainable setters.
 */
package com.zaltanix.cdt.view

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltanix.cdt.R

class ExpireDialog(context: Context) : Dialog(context, R.style.ExpireDialog) {

    init {
        setContentView(R.layout.dialog_expire)

        findViewById<ImageView>(R.id.expireClose).setOnClickListener {
            dismiss()
        }
        findViewById<LinearLayout>(R.id.noNotice).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.expireOk).setOnClickListener {
            dismiss()
            expireOkCallback?.invoke()
        }
        findViewById<TextView>(R.id.expireCancel).setOnClickListener {
            dismiss()
            expireCancelCallback?.invoke()
        }
    }

    /**
     * The click lambdas read these fields only when clicked, after construction, so declaring them
     * below init still leaves them initialized; calling a setter again replaces the earlier
     * callback.
     */
    private var expireOkCallback: (() -> Unit) ? =null
    fun setOkCallback(callbacks: (() -> Unit) ): ExpireDialog {
        expireOkCallback = callbacks
        return this
    }

    private var expireCancelCallback: (() -> Unit) ? =null
    fun setCancelCallback(callbacks: (() -> Unit) ): ExpireDialog {
        expireCancelCallback = callbacks
        return this
    }
}
