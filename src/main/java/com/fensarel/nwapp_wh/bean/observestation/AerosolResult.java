package com.fensarel.nwapp_wh.bean.observestation;

import java.util.List;

/**
 * Wraps a data list of AerosolData, returned as stored.
 */
public class AerosolResult {
    private List<AerosolData> data;

    public List<AerosolData> getData() {
        return data;
    }
}
