/*
 * Callback invoked when the user cancels a progress dialog.
 */
package com.zaltanix.common.progress

/**
 * 取消dialog的监听
 */
interface ProgressCancelListener {

    fun onCancelProgress()

}
