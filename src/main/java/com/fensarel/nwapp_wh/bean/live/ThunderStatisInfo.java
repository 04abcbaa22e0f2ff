package com.fensarel.nwapp_wh.bean.live;

/**
 * Wraps a single ThunderStatisBean under result, which is null until assigned.
 */
public class ThunderStatisInfo {
    private ThunderStatisBean result;

    public ThunderStatisBean getResult() {
        return result;
    }
}
