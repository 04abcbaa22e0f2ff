package com.fensarel.nwapp_wh.virus;

import java.util.List;

public class EfDeviceWarnResponse {
    private List<EfDeviceWarnBean> result;

    public List<EfDeviceWarnBean> getResult() {
        return result;
    }
}
