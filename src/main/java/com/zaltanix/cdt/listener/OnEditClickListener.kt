package com.zaltanix.cdt.listener

/**
 * Callback passing the item's type, messgae and color together in one call.
 */
interface OnEditClickListener {
    fun onItemClick(type: Int, messgae: String, color: String)
}
