/*
 * Wrapper whose only content is the result list of EfDeviceBean records.
 */
package com.fensarel.nwapp_wh.virus;

import java.util.List;

public class EfDeviceListData {
    private List<EfDeviceBean> result;

    public List<EfDeviceBean> getResult() {
        return result;
    }
}
