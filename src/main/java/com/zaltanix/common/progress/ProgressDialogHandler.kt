/*
 * Shows and dismisses one progress dialog through Handler messages. Callers post
 * SHOW_PROGRESS_DIALOG or DISMISS_PROGRESS_DIALOG, and the work runs on the Looper of the thread
 * that built the handler. Cancelling the dialog is passed on to the ProgressCancelListener.
 */
package com.zaltanix.common.progress

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Message

class ProgressDialogHandler : Handler {

    private var pd: CustomProgress?
    private var context: Context
    private var progressCancelListener: ProgressCancelListener

    private var isCancelable: Boolean = false

    constructor(context: Context, progressCancelListener: ProgressCancelListener, isCancelable: Boolean) : super() {
        this.context = context
        this.progressCancelListener = progressCancelListener
        this.isCancelable = isCancelable
        pd = CustomProgress(context)
    }

    companion object {
        val SHOW_PROGRESS_DIALOG = 1
        val DISMISS_PROGRESS_DIALOG = 2
    }


    private fun showProgressDialog() {
        if (pd != null) {
            if (!pd!!.isShowing) {
                // The context must be an Activity, and nothing is shown while that Activity is
                // finishing.
                if (!(context as Activity).isFinishing) {
                    pd?.show(context, "", isCancelable, DialogInterface.OnCancelListener {
                        progressCancelListener.onCancelProgress()
                    })
                }
            }
        }
    }


    private fun dismissProgressDialog() {
        if (pd != null) {
            pd?.stop()
            // Clearing pd makes the handler single-use: a SHOW message after a dismiss finds pd
            // null and shows nothing.
            pd = null
        }
    }


    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            SHOW_PROGRESS_DIALOG -> showProgressDialog()
            DISMISS_PROGRESS_DIALOG -> dismissProgressDialog()
        }
    }
}
