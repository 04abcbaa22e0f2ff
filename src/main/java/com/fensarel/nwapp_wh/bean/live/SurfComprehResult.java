/*
 * Splits stations into arriveList of SurfComprehData with readings and absentList of
 * SurfComprehAbsent with location only.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

public class SurfComprehResult {
    private List<SurfComprehAbsent> absentList;
    private List<SurfComprehData> arriveList;

    public List<SurfComprehAbsent> getAbsentList() {
        return absentList;
    }

    public List<SurfComprehData> getArriveList() {
        return arriveList;
    }
}
