package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

/**
 * Groups a list of ThunderThree records with String start and end times. Unlike ThunderAdtdData,
 * it carries no statistic list.
 */
public class ThunderThreeData {
    private List<ThunderThree> displayList;
    private String endTime;
    private String startTime;

    public List<ThunderThree> getDisplayList() {
        return displayList;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }
}
