package com.zaltanix.cdt.model;

import java.util.List;

/**
 * Coordinates of a GeoJSON MultiPolygon: polygons, rings, points as [lon, lat].
 */
public class AreaCoordinatesInfo {

    private List<List<List<List<Double>>>> coordinates;

    public List<List<List<List<Double>>>> getCoordinates() {
        return coordinates;
    }
}
