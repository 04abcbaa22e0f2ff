/*
 * Splits stations into two lists: ObserveData records in arriveList and StaInfoOtherEntity entries
 * in lackSta. A fresh instance returns null for both.
 */
package com.fensarel.nwapp_wh.bean.observestation;

import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import java.util.List;

public class StaLiveData {
    private List<ObserveData> arriveList;
    private List<StaInfoOtherEntity> lackSta;

    public List<ObserveData> getArriveList() {
        return arriveList;
    }

    public List<StaInfoOtherEntity> getLackSta() {
        return lackSta;
    }
}
