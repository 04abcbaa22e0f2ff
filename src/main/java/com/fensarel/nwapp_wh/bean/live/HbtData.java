/*
 * Groups a datetime string with two lists: arriveList of HbtExchange readings and lackSta of
 * HbtStaInfoEntity stations; either list is null when never assigned.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

public class HbtData {
    private List<HbtExchange> arriveList;
    private String datetime;
    private List<HbtStaInfoEntity> lackSta;

    public List<HbtExchange> getArriveList() {
        return arriveList;
    }

    public String getDatetime() {
        return datetime;
    }

    public List<HbtStaInfoEntity> getLackSta() {
        return lackSta;
    }
}
