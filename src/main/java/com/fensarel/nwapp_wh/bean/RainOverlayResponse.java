/*
 * Wraps a single RainDataGeoJsonResponse in the field dataGeojson, with a getter and setter for
 * it.
 */
package com.fensarel.nwapp_wh.bean;

public class RainOverlayResponse {

    private RainDataGeoJsonResponse dataGeojson;

    public RainDataGeoJsonResponse getDataGeojson() {
        return dataGeojson;
    }

    public void setDataGeojson(RainDataGeoJsonResponse dataGeojson) {
        this.dataGeojson = dataGeojson;
    }

}
