/*
 * One image entry: a timestamp dt, dtStr, fileName, imageUrl, and its bounds as latMin, latMax,
 * lonMin and lonMax.
 */
package com.fensarel.nwapp_wh.bean.tile;

public class RadarResponse {
    private long dt;
    private String dtStr;
    private String fileName;
    private String imageUrl;
    /**
     * Strings, unlike ImageResponse's Double bounds, so each must be parsed before it can be used
     * as a number.
     */
    private String latMax;
    private String latMin;
    private String lonMax;
    private String lonMin;

    public long getDt() {
        return dt;
    }

    public String getDtStr() {
        return dtStr;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLatMax() {
        return latMax;
    }

    public String getLatMin() {
        return latMin;
    }

    public String getLonMax() {
        return lonMax;
    }

    public String getLonMin() {
        return lonMin;
    }
}
