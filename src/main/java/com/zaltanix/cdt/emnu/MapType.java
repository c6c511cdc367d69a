package com.zaltanix.cdt.emnu;

/**
 * The base maps of the home screen; the ordinal is the number the map page's setMapType takes and
 * the value kept in "map_type".
 */
public enum MapType {
    MAP, HYBRID, NAUTICAL
}
