package com.fensarel.nwapp_wh.bean.live;

import java.io.Serializable;

import java.util.List;

/**
 * Wraps a dataList of TrafficPeriodEntity. The getter returns the stored list itself, or null.
 */
public class TrafficPeriodData implements Serializable {
    private List<TrafficPeriodEntity> dataList;

    public List<TrafficPeriodEntity> getDataList() {
        return dataList;
    }
}
