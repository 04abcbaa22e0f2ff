/*
 * Holds a timestamp dt (0 when unset), a dtStr string and an imageUrl.
 */
package com.fensarel.nwapp_wh.bean.tile;

public class SateResponse {
    private long dt;
    private String dtStr;
    private String imageUrl;

    public long getDt() {
        return dt;
    }

    public String getDtStr() {
        return dtStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
