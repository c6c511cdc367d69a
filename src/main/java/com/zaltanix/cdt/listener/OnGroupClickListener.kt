/*
 * Callback that receives the integer position of a clicked group.
 */
package com.zaltanix.cdt.listener

interface OnGroupClickListener {

    fun onGroupClickListener(groupPosition: Int)
}
