/*
 * One forecast image: a timestamp dt, plus dtStr, fhour and imageUrl strings. Nothing in this
 * class ties dtStr to dt.
 */
package com.fensarel.nwapp_wh.bean.tile;

public class NumForecastResponse {
    private long dt;
    private String dtStr;
    private String fhour;
    private String imageUrl;

    public long getDt() {
        return dt;
    }

    public String getDtStr() {
        return dtStr;
    }

    public String getFhour() {
        return fhour;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
