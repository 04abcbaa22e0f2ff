/*
 * A list of FeaturesGeoBean, each a point list with its properties.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class RainDataGeoJsonResponse {
    private List<FeaturesGeoBean> features;

    public List<FeaturesGeoBean> getFeatures() {
        return features;
    }
}
