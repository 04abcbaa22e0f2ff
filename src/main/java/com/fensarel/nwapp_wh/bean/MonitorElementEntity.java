/*
 * Holds a list of MonitorElementBean under the field name result.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class MonitorElementEntity {
    private List<MonitorElementBean> result;

    public List<MonitorElementBean> getResult() {
        return result;
    }
}
