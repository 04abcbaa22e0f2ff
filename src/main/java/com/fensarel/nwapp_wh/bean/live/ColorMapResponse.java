/*
 * Read-only record of a url plus a bounding box given by float minLat, maxLat, minLon and maxLon,
 * each reading 0 when never assigned.
 */
package com.fensarel.nwapp_wh.bean.live;

public class ColorMapResponse {
    private float maxLat;
    private float maxLon;
    private float minLat;
    private float minLon;
    private String url;

    public float getMaxLat() {
        return maxLat;
    }

    public float getMaxLon() {
        return maxLon;
    }

    public float getMinLat() {
        return minLat;
    }

    public float getMinLon() {
        return minLon;
    }

    public String getUrl() {
        return url;
    }
}
