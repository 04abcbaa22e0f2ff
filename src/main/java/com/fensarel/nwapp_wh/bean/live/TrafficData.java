package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

/**
 * Pairs a list of TrafficSingleData readings with a lackSta list of StaInfoOtherEntity entries.
 * Both getters return the stored lists themselves.
 */
public class TrafficData {
    private List<TrafficSingleData> arriveList;
    private List<StaInfoOtherEntity> lackSta;

    public List<TrafficSingleData> getArriveList() {
        return arriveList;
    }

    public List<StaInfoOtherEntity> getLackSta() {
        return lackSta;
    }
}
