/*
 * Holds a timestamp dt and the imageUrl of one image.
 */
package com.fensarel.nwapp_wh.bean.product;

public class Rain24Product {
    private long dt;
    private String imageUrl;

    public long getDt() {
        return dt;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
