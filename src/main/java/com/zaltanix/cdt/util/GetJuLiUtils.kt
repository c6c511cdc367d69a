/*
 * Computes the great-circle distance in metres between two longitude/latitude points with the
 * haversine formula on a sphere of the equatorial radius, rounded to four decimal places.
 * Longitude comes before latitude in the parameters.
 */
package com.zaltanix.cdt.util

object GetJuLiUtils {

    private var EARTH_RADIUS: Double = 6378137.0//赤道半径(单位m)

    /**
     * 转化为弧度(rad)
     */
    private fun rad(d: Double): Double {
        return d * Math.PI / 180.0
    }

    /**
     * 得到两经纬度之间的距离
     * @param longitude 第一点的经度
     * @param latitude 第一点的纬度
     * @param longitude2 第二点的经度
     * @param latitude2 第二点的纬度
     * @return 返回的距离，单位m
     */
    fun getDistance(longitude: Double, latitude: Double, longitude2: Double, latitude2: Double): Double {
        val radLat1 = rad(latitude)
        val radLat2 = rad(latitude2)
        val a = radLat1 - radLat2
        val b = rad(longitude) - rad(longitude2)
        // Example: points 1° of longitude apart on the equator give a = 0, b ≈ 0.0174533 rad, s ≈
        // 0.0174533, and times 6378137 that is ≈ 111319.49 m.
        var s =
                2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2.0) + Math.cos(radLat1) * Math.cos(
                        radLat2) * Math.pow(Math.sin(b / 2), 2.0)))
        s *= EARTH_RADIUS
        s = Math.round(s * 10000) / 10000.0
        return s
    }
}
