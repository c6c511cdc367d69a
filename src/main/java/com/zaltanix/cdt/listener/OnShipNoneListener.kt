/*
 * Single-method callback with no parameters or result, run through shipNone.
 */
package com.zaltanix.cdt.listener

interface OnShipNoneListener {

    fun shipNone()
}
