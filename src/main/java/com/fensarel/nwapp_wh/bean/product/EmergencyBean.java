/*
 * Pairs a filename with a forecastProduct string; both are read-only and null on a fresh instance.
 */
package com.fensarel.nwapp_wh.bean.product;

public class EmergencyBean {
    private String filename;
    private String forecastProduct;

    public String getFilename() {
        return filename;
    }

    public String getForecastProduct() {
        return forecastProduct;
    }
}
