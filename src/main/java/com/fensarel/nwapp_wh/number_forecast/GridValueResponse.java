/*
 * Reply wrapper whose result field holds one WindGridValueResponse.
 */
package com.fensarel.nwapp_wh.number_forecast;

public class GridValueResponse {
    private WindGridValueResponse result;

    public WindGridValueResponse getResult() {
        return result;
    }
}
