package com.fensarel.nwapp_wh.bean.observestation;

/**
 * Wraps one AerosolResult under result, so the AerosolData list sits two getters deep.
 */
public class AerosolResultData {
    private AerosolResult result;

    public AerosolResult getResult() {
        return result;
    }
}
