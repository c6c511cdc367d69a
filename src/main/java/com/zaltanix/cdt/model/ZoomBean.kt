/*
 * Mutable holder of a single zoom value, kept as a string, not a number.
 */
package com.zaltanix.cdt.model

data class ZoomBean(
    var zoom: String
)
