package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

/**
 * Pairs an arriveList of SurfAnyTimeData with a lackSta list of StaInfoEntity. Both getters return
 * the stored lists as they are.
 */
public class WeatherAnyTimeData {
    private List<SurfAnyTimeData> arriveList;
    private List<StaInfoEntity> lackSta;

    public List<SurfAnyTimeData> getArriveList() {
        return arriveList;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }
}
