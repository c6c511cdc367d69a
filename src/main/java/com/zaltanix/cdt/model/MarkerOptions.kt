/*
 * Mutable marker settings: opacity, icon URL, and icon size and anchor as integer arrays.
 */
package com.zaltanix.cdt.model

data class MarkerOptions(
    var opacity: Float,
    var iconUrl: String,
    var iconSize: IntArray,
    var iconAnchor: IntArray
)
