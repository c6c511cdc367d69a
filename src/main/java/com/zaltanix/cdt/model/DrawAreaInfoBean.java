package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Area shapes to draw. Not a NewBaseResponse: code is a number, 0 on success.
 */
public class DrawAreaInfoBean {

    @SerializedName("code")
    private int code;
    @SerializedName("result")
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        /**
         * GeoJSON geometry as text, read as AreaCoordinatesInfo (MultiPolygon) or
         * AreaPolygonCoordinatesInfo (Polygon).
         */
        private String geometry;

        public String getId() {
            return id;
        }

        public String getGeometry() {
            return geometry;
        }
    }
}
