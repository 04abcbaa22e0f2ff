/*
 * Holds a list of AutoStationPreSumBean under the field name DS.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class AutoStationPreSumResponse {
    private List<AutoStationPreSumBean> DS;

    public List<AutoStationPreSumBean> getDS() {
        return DS;
    }
}
