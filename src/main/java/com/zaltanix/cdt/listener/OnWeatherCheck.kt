/*
 * Callback passing a string list, a check flag and a long checkTime together.
 */
package com.zaltanix.cdt.listener

import java.util.ArrayList

interface OnWeatherCheck {
    fun weatherCheck(array: ArrayList<String>, isCheck: Boolean, checkTime: Long)
}
