/*
 * Data holder with a single string field, result, read through its getter.
 */
package com.fensarel.nwapp_wh.number_forecast;

public class ForecastNewDataBean {
    private String result;

    public String getResult() {
        return result;
    }
}
