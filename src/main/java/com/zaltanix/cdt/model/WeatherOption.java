package com.zaltanix.cdt.model;

/**
 * Options of the page's Weather function: the layer name and the hour offset, e.g. "009".
 */
public class WeatherOption {

    private String layerName;
    private String timeOption;

    public WeatherOption(String layerName, String timeOption) {
        this.layerName = layerName;
        this.timeOption = timeOption;
    }
}
