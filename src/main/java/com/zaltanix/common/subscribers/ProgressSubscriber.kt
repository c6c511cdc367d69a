package com.zaltanix.common.subscribers

import android.app.Activity
import android.content.Context

import com.zaltanix.common.progress.ProgressCancelListener
import com.zaltanix.common.progress.ProgressDialogHandler

import io.reactivex.subscribers.DisposableSubscriber

/**
 * Shows a progress dialog from subscription until the first item, the end or an error. Cancelling
 * the dialog disposes this subscriber.
 */
open class ProgressSubscriber<T>: DisposableSubscriber<T>, ProgressCancelListener {

    private var context: Context

    private var subscriberListener: SubscriberListener<T>
    private var isShowDialog = true
    private var isToastError = true

    private var TAG: String = ProgressSubscriber::class.java.simpleName

    private var mProgressDialogHandler: ProgressDialogHandler? = null
    private var isCancelable = true


    /**
     * When isShowDialog is true, this must run on a thread with a Looper, usually the main thread,
     * because the handler binds to it.
     */
    @JvmOverloads
    constructor(context: Context, subscriberListener: SubscriberListener<T>,
                isShowDialog: Boolean = true, isCancelable: Boolean = true, isToastError: Boolean = true) : super() {
        this.context = context
        this.subscriberListener = subscriberListener
        this.isShowDialog = isShowDialog
        this.isCancelable = isCancelable
        this.isToastError = isToastError
        if (isShowDialog) {
            mProgressDialogHandler = ProgressDialogHandler(this.context, this, this.isCancelable)
        }
    }

    override fun onComplete() {
        dismissProgressDialog()
    }


    override fun onStart() {
        super.onStart()
        showProgressDialog()
    }

    override fun onNext(t: T) {
        // The context must be an Activity. If it is finishing, the item is dropped; the dialog is
        // dismissed either way. After the first item, later items arrive with the dialog already
        // gone.
        if (!(context as Activity).isFinishing) {
            subscriberListener.onSuccess(t)
        }
        dismissProgressDialog()
    }

    override fun onError(e: Throwable) {
        // The failure is passed on whether or not the Activity is finishing.
        subscriberListener.onError(e)
        subscriberListener.onFailure(e)
        dismissProgressDialog()
    }

    private fun showProgressDialog() {
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)?.sendToTarget()
    }

    private fun dismissProgressDialog() {
        mProgressDialogHandler?.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)?.sendToTarget()
    }

    override fun onCancelProgress() {
        // Disposing cancels the upstream, so no further callbacks follow.
        if (!isDisposed) {
            dispose()
        }
    }

}
