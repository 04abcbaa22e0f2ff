package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

/**
 * Pairs a primitive long datetime, which is 0 if unset, with a nullable Double intens.
 */
public class ThunderIntenseBean implements Serializable {
    private long datetime;
    private Double intens;

    public long getDatetime() {
        return datetime;
    }

    public Double getIntens() {
        return intens;
    }
}
