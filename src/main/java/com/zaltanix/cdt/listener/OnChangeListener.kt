/*
 * Callback with no arguments, signalling that a progress value has changed.
 */
package com.zaltanix.cdt.listener

interface OnChangeListener {

    fun onProgressChange ()
}
