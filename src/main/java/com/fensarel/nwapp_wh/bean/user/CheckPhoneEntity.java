/*
 * Holds a single boolean, resultData, which is false on a fresh instance.
 */
package com.fensarel.nwapp_wh.bean.user;

public class CheckPhoneEntity {
    private boolean resultData;

    public boolean isResultData() {
        return resultData;
    }
}
