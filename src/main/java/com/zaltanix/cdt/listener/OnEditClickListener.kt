package com.zaltanix.cdt.listener

/**
 * Callback passing the item's type, message and color together in one call.
 */
interface OnEditClickListener {
    fun onItemClick(type: Int, message: String, color: String)
}
