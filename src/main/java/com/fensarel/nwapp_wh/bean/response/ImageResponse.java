/*
 * An image url with the bounds it covers. The bounds are boxed Doubles, so any missing bound reads
 * null and must be checked before unboxing.
 */
package com.fensarel.nwapp_wh.bean.response;

public class ImageResponse {
    private Double maxLat;
    private Double maxLon;
    private Double minLat;
    private Double minLon;
    private String url;

    public Double getMaxLat() {
        return maxLat;
    }

    public Double getMaxLon() {
        return maxLon;
    }

    public Double getMinLat() {
        return minLat;
    }

    public Double getMinLon() {
        return minLon;
    }

    public String getUrl() {
        return url;
    }
}
