package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

/**
 * Groups three lists: SurfData under arriveList, HospitalBean under hospital and StaInfoEntity
 * under lackSta. Each getter returns its stored list itself, or null if never set.
 */
public class WeatherData {
    private List<SurfData> arriveList;
    private List<HospitalBean> hospital;
    private List<StaInfoEntity> lackSta;

    public List<SurfData> getArriveList() {
        return arriveList;
    }

    public List<HospitalBean> getHospital() {
        return hospital;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }
}
