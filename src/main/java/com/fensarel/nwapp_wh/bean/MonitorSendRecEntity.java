/*
 * Holds a single MonitorSendRecBean under the field name result.
 */
package com.fensarel.nwapp_wh.bean;

public class MonitorSendRecEntity {
    private MonitorSendRecBean result;

    public MonitorSendRecBean getResult() {
        return result;
    }
}
