package com.zaltanix.cdt.model;

import java.util.List;

/**
 * Coordinates of a GeoJSON Polygon: rings, points as [lon, lat].
 */
public class AreaPolygonCoordinatesInfo {

    private List<List<List<Double>>> coordinates;

    public List<List<List<Double>>> getCoordinates() {
        return coordinates;
    }
}
