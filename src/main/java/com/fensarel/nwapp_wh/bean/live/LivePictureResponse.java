/*
 * Read-only record of three strings for one picture: dtStr, fileName and imageUrl, all kept as raw
 * text.
 */
package com.fensarel.nwapp_wh.bean.live;

public class LivePictureResponse {
    private String dtStr;
    private String fileName;
    private String imageUrl;

    public String getDtStr() {
        return dtStr;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
