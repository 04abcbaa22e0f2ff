/*
 * Serializable wrapper whose only content is the result list of EfDetailBean readings.
 */
package com.fensarel.nwapp_wh.virus;

import java.io.Serializable;
import java.util.List;

public class EfDeviceDetailData implements Serializable {
    private List<EfDetailBean> result;

    public List<EfDetailBean> getResult() {
        return result;
    }
}
