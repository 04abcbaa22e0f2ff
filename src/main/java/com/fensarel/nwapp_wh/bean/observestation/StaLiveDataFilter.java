/*
 * Holds the same pair of lists as StaLiveData, except that arriveList holds the reduced
 * ObserveDataNew records.
 */
package com.fensarel.nwapp_wh.bean.observestation;

import com.fensarel.nwapp_wh.bean.live.StaInfoOtherEntity;
import java.util.List;

public class StaLiveDataFilter {
    private List<ObserveDataNew> arriveList;
    private List<StaInfoOtherEntity> lackSta;

    public List<ObserveDataNew> getArriveList() {
        return arriveList;
    }

    public List<StaInfoOtherEntity> getLackSta() {
        return lackSta;
    }
}
