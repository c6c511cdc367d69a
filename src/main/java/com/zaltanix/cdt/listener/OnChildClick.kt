/*
 * Callback that receives the mmsi string of a clicked child item.
 */
package com.zaltanix.cdt.listener

interface OnChildClick {
    fun onChildClick(mmsi: String)
}
