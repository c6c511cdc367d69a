/*
 * Mutable latitude and longitude box, given by a minimum and maximum for each axis.
 */
package com.zaltanix.cdt.model

data class Bounds(
    var minLat: Double,
    var maxLat: Double,
    var minLon: Double,
    var maxLon: Double
)
