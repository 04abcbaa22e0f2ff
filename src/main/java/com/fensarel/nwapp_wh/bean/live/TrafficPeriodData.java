package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

public class TrafficPeriodData {
    private List<TrafficPeriodEntity> dataList;

    public List<TrafficPeriodEntity> getDataList() {
        return dataList;
    }
}
