/*
 * Holds msg, status and a String-to-String result map, but exposes only the map through a getter.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.Map;

public class ForecastImageProduct {

    private String msg;
    private Map<String, String> result;
    private String status;

    public Map<String, String> getResult() {
        return result;
    }

}
